/*
 * Parsed response holding a flat list of code options, with helpers that build a name array and
 * look up an option by name or its index by value.
 */
package com.pellatra.job.personal.model.parse;

import android.text.TextUtils;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.CodeEntity;

import java.util.List;

/**
 * 编码解析类
 * <p>
 */
public class CodeModel extends BaseModel {

    public List<CodeEntity> result;

    /**
     * 获取编码名称数组
     */
    public String[] getCodeStrArr() {
        // Returns null, not an empty array, when result is null or empty; otherwise the names keep
        // the order of result.
        String[] codeNameArr = null;
        if (null != result && result.size() > 0) {
            codeNameArr = new String[result.size()];
            for (int i = 0; i < result.size(); i++) {
                codeNameArr[i] = result.get(i).codeName;
            }
        }
        return codeNameArr;
    }

    /**
     * 获取某个item
     *
     * @param itemName
     * @return
     */
    public CodeEntity getSelectCodeEntity(String itemName) {
        CodeEntity selectEntity = null;
        // Runs a linear search by exact codeName and returns the first match, or null for an empty
        // name, an empty list or no match.
        if (!TextUtils.isEmpty(itemName) && null != result && result.size() > 0) {
            for (CodeEntity codeObj : result) {
                if (codeObj.codeName.equals(itemName)) {
                    selectEntity = codeObj;
                    break;
                }
            }
        }
        return selectEntity;
    }

    //根据val查找下标
    public int getSelectedIndex(String codeVal) {
        // Returns 0 when the list is empty or no codeValue matches, the same result as a match on
        // the first entry; codeVal must be non-null.
        int selectedIndex = 0;
        if (null != result && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                CodeEntity codeObj = result.get(i);
                if (codeVal.equals(codeObj.codeValue)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }
}
