/*
 * Watches the chat input to show or hide the send button and, in group chats, to track @-mention
 * spans so that deleting text inside a mention drops its record. setInputAtTextDisplay appends a
 * mention and stores its start and stop offsets in a SparseArray keyed by user id, with
 * atMessageList kept in step entry by entry. beforeTextChanged saves the old length. onTextChanged
 * then compares it with the new length to detect deletions and tests each stored span against the
 * deleted range. clearAtArray empties both collections together.
 */
package com.belritia.im.kit.widget.chatinputview.support;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;

import com.belritia.im.kit.model.group.member.GroupMemberBean;
import com.belritia.im.kit.widget.chatinputview.interfaces.SendBtnListener;
import com.belritia.im.kit.widget.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.Collections;

public class InputWatcher implements TextWatcher {
    private EmojiconEditText emojiconInput;
    private ArrayList<GroupMemberBean> atMessageList;
    private boolean isGroup;
    /**
     * End offset of the most recently appended mention; a deletion that starts after it skips the
     * span check.
     */
    private int lastIndex;
    /**
     * Text length before the current change, recorded only in group chats.
     */
    private int startLen;
    private int changeLen;
    /**
     * True when a deletion leaves the text ending in '@'.
     */
    private boolean deletingHasAt = false;
    /**
     * Created on the first mention; each value is {startIndex, stopIndex}.
     */
    private SparseArray<Integer[]> array = null;
    private SendBtnListener sendBtnListener;

    public InputWatcher(EmojiconEditText emojiconInput, boolean isGroup, SendBtnListener sendBtnListener) {
        this.emojiconInput = emojiconInput;
        this.atMessageList = new ArrayList<GroupMemberBean>();
        this.isGroup = isGroup;
        this.sendBtnListener = sendBtnListener;
    }


    public void setInputAtTextDisplay(boolean currentAtListContain, int userId, String text) {

        //检查是否填充@文字和数据源
        if (IsEmpty(text)) {
            // Null or empty text records nothing and appends nothing.
            return;
        }
        int textLen = text.length();
        Integer[] indexArray = new Integer[2];
        String currentText = emojiconInput.getText().toString();
        if (!currentAtListContain) {
            // The span begins at the current last character. For example, with "hi @" (length 4)
            // and text "Ann " (length 4), startIndex is 3 and stopIndex is 7, the last index after
            // appending. An empty input gives a startIndex of -1.
            int startIndex = currentText.length() - 1;
            int stopIndex = (startIndex + textLen);
            emojiconInput.append(text);
            // Puts the caret at the end so typing continues after the mention.
            emojiconInput.setSelection(emojiconInput.getText().length());
            indexArray[0] = startIndex;
            indexArray[1] = stopIndex;
            if (array == null) {
                array = new SparseArray<Integer[]>();
            }
            // A repeated user id overwrites its earlier span; lastIndex follows only the latest
            // span. A new mention is added to atMessageList at its position in the array's key
            // order, so entry i of both belongs to the same mention.
            boolean isNewMention = array.indexOfKey(userId) < 0;
            array.put(userId, indexArray);
            if (isNewMention) {
                atMessageList.add(array.indexOfKey(userId), new GroupMemberBean(userId, null, null, null));
            }
            lastIndex = stopIndex;
        }
    }

    //清空at起止位置数组
    public void clearAtArray() {
        if (array != null && atMessageList != null) {
            array.clear();
            atMessageList.clear();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (isGroup) {
            startLen = s.length();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The trimmed text decides the button, so input made only of whitespace hides it; this
        // runs for both group and one-to-one chats.
        String words = emojiconInput.getText().toString().trim();
        if (sendBtnListener != null) {
            if (IsEmpty(words)) {
                sendBtnListener.hideSendBtn();
            } else {
                sendBtnListener.showSendBtn();
            }
        }

        if (!isGroup) {
            return;
        }
        changeLen = s.length();
        // Only a net shrink counts as a deletion. A change that grows the text or keeps its length
        // skips the span check.
        if (changeLen < startLen) {
            String str = String.valueOf(s);
            if (str != null) {
                String c = "";
                // If the deletion emptied the input, c stays empty and deletingHasAt becomes
                // false.
                if (str.length() > 0) {
                    int delLen = str.length() - 1;
                    c = String.valueOf(str.charAt(delLen));
                }
                if ("@".equals(c)) { //删除后末尾是@
                    deletingHasAt = true;
                } else {
                    deletingHasAt = false;
                }
                int len = array == null ? 0 : array.size();

                if (atMessageList != null && atMessageList.size() > 0 && len > 0 && start <= lastIndex) {
                    ArrayList<Integer> removeIndexList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        int key = array.keyAt(i);
                        // Non-positive user ids are skipped, so their spans are never removed
                        // here.
                        if (key > 0) {
                            Integer[] index = array.get(key);
                            Integer startIndex = index[0];
                            Integer stopIndex = index[1];
                            // With span [3,7], deleting the character at 5 removes the mention.
                            // Deleting at 7 (start equals stopIndex) keeps it and selects offsets
                            // 3 to 7 instead.
                            if (before == 1) { //截取单个字符
                                if (startIndex <= start && start <= stopIndex) { //在已经存在的字符串中进行删除操作
                                    if (start < stopIndex) {
                                        // 添加list，记住array中要删除的下标
                                        removeIndexList.add(i);
                                    } else { //选中已经@的整段文字
                                        emojiconInput.setSelection(startIndex, start);
                                    }
                                }
                            } else {//截取多个字符
                                // This is an overlap test. Deleting three characters from start 1
                                // gives stop 4; since 4 >= 3 and 1 < 7, span [3,7] is dropped.
                                int stop = start + before;
                                if (stop >= startIndex && start < stopIndex) {
                                    //添加list，记住array中要删除的下标
                                    removeIndexList.add(i);
                                }
                            }
                        }
                    }
                    //移除@起始位置
                    int removeLen = removeIndexList.size();
                    if (removeLen > 0) {
                        // Highest index first, so a removal doesn't shift the entries still to go.
                        Collections.reverse(removeIndexList);
                        for (int i : removeIndexList) {
                            array.removeAt(i);
                            // i is an unboxed int, so this calls remove by index rather than by
                            // object, which keeps the list in step with the array.
                            atMessageList.remove(i);
                        }
                    }
                }
            }

        } else {
            // Any change that does not shrink the text clears the flag.
            deletingHasAt = false;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && isGroup) {
            String str = s.toString();
            if (!IsEmpty(str)) {
                String lastChar = String.valueOf(str.charAt(str.length() - 1));
                if ("@".equals(lastChar) && !deletingHasAt) {
                }
            }
        }
    }

    /**
     * Null counts as empty, as does zero length.
     */
    private boolean IsEmpty(String words) {
        return words == null || words.length() <= 0;
    }

}
