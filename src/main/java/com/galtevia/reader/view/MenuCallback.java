/*
 * Declares no methods, so implementing it adds no required code.
 */
package com.galtevia.reader.view;

public interface MenuCallback {
}
