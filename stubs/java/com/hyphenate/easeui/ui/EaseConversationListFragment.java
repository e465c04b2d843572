/*
 * Stand-in for the chat UI kit's conversation list screen. The app names only its type (as a tab
 * tag); its own ImMessageFragement shows the list.
 */
package com.hyphenate.easeui.ui;

public class EaseConversationListFragment {
}
