// Stand-in for the material dialogs library (not served here): which button of the dialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
