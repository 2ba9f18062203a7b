// Stand-in for the material dialogs library (served, but not the support libraries 27.0.1 it
// needs): which button of the dialog was pressed.
package com.afollestad.materialdialogs;

/**
 * Only two values here; the library's enum also has NEUTRAL.
 */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
