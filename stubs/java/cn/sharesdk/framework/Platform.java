/*
 * Stand-in for the sign-in and share SDK: one sign-in/share platform (QQ, WeChat, ...).
 * No platform's servers are reached: the user types the account of that platform on the device.
 */
package cn.sharesdk.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;
import java.util.UUID;

/**
 * A platform known by its name. {@link #showUser} asks for the account in a small dialog and
 * reports the outcome to the listener.
 */
public class Platform {

    /** Action of {@link #showUser}: sign in and read the user's details. */
    public static final int ACTION_USER_INFOR = 1;
    /** Action reported when a share through this platform completes. */
    public static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses between the platform app's single sign-on and its web page; both are replaced by the
     * sign-in dialog here, so the choice changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Shows the sign-in dialog over the listening screen (the listener set before must be that
     * screen, since this SDK is handed no other Context). 确定 signs in with the typed account as
     * user id and name and a token made for this sign-in, then reports onComplete with
     * {@link #ACTION_USER_INFOR}; 取消 or Back reports onCancel.
     *
     * @param account unused: the account comes from the dialog
     */
    public void showUser(String account) {
        Context context = (Context) listener;
        final EditText accountEdit = new EditText(context);
        accountEdit.setHint(name + "账号");
        new AlertDialog.Builder(context)
                .setTitle(name + "登录")
                .setView(accountEdit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String typed = accountEdit.getText().toString().trim();
                        db.userId = typed;
                        db.userName = typed;
                        db.token = UUID.randomUUID().toString();
                        HashMap<String, Object> res = new HashMap<>();
                        res.put("userId", typed);
                        res.put("nickname", typed);
                        listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    }
                })
                .show();
    }
}
