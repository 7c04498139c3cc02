package com.tencent.resource;

/**
 * Empty placeholder class.
 */
public final class ReservedStubC {
}
