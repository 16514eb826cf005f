package ext.dialog;

import ext.ui.ZWin;

/**
 * The window of a BaseDialog: a ZWin with a dialog theme (see the manifest).
 */
public class ZDlg extends ZWin {
}
