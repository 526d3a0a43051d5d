package com.ixrelia.www.nativeapp.beans;

/**
 * Reply of marking messages read; no member is read.
 */
public class TransMsgStateResult {
}
