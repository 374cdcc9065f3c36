/*
 * Two-valued outcome of an IM operation, SUCCESS or FAIILED.
 */
package com.sylarel.enplus.ui.chat.im.manager.type;

/**
 * IM 操作的结果
 */
public enum ImResultCode {
    SUCCESS,
    FAIILED
}
