package com.fenvabex.ads;

/** Decides the cool-down between two ads; the ad wrappers take one. */
public interface CDCalculator {
}
