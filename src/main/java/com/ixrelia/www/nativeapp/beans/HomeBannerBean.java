/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.ixrelia.www.nativeapp.beans;

public class HomeBannerBean {
}
