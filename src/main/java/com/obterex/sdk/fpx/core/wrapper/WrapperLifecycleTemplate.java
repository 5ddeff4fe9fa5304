package com.obterex.sdk.fpx.core.wrapper;

/**
 * A wrapper's lifecycle hooks; the permission wrapper provides none.
 */
public interface WrapperLifecycleTemplate {
}
