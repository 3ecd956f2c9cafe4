/*
 * Reads ShadowLog's entries for one tag and keeps only the message strings, in logging order, in a
 * fresh list the caller may change.
 */
package com.galvarel.common;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages logged under one tag since the test began.
 */
public class TestLogs {

    public static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
