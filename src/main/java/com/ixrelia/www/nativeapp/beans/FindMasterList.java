package com.ixrelia.www.nativeapp.beans;

/**
 * Reply type of an api method that nothing calls; no member is read.
 */
public class FindMasterList {
}
