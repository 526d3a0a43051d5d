package com.ixrelia.www.nativeap;

/**
 * Item of the "tags" lists in the server replies (BaseRequestBean, DataEntity). No code reads a tag,
 * so it has no members and no table.
 */
public class Tags {
}
