package com.melnovio.theme.personalized.home;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the annotated method to a {@link ComponentLifecycle.LifecycleEvent}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodBinding {
    /**
     * The lifecycle event the method is bound to; kept at runtime so reflection can read it.
     */
    ComponentLifecycle.LifecycleEvent value();
}
