/*
 * Callbacks for when the promote dialog is shown, closed or clicked.
 */
package com.fenvabex.libpromo;

public interface IPromoteAdListener {
    void onShown();

    void onClose();

    void onClick();
}
