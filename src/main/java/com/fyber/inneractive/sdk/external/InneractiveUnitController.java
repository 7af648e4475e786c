/*
 * A spot's unit controller, giving access to its selected content controller.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
    InneractiveContentController getSelectedContentController();
}
