/*
 * Mutable holder for one pending client-method transform.
 */
package com.melnovio.theme.personalized.home;

public final class TransformHolder {
    public ClientMethod<Api.AnyClient, ?> pendingTransform;
}
