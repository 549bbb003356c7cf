/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package com.jalrinor.metro.lib.views.drawer;

public interface ImageProcess {

}
