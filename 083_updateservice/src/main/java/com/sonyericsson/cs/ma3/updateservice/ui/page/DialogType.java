package com.sonyericsson.cs.ma3.updateservice.ui.page;

/**
 * The kind of dialog a question is asked in: a message with one answer, a yes/no question, or a radio list.
 */
public enum DialogType {
    INFO, CONFIRM, RADIO
}
