/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry serves.
 * Only the members that this program calls.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * post(event, tag) calls every registered @Subscriber method whose tag equals the tag and whose
 * parameter type accepts the event (a primitive parameter takes its boxed type). MAIN
 * subscribers run on the main thread: at once when posted there, else through its looper.
 */
public final class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * A second registration of the same object is ignored.
     */
    public synchronized void register(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.target == subscriber) {
                return;
            }
        }
        for (Class<?> cls = subscriber.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).target == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public <T> void post(T event, String tag) {
        List<Subscription> matching = new ArrayList<>();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (subscription.tag.equals(tag) && subscription.accepts(event)) {
                    matching.add(subscription);
                }
            }
        }
        for (final Subscription subscription : matching) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                subscription.invoke(event);
            } else {
                mainHandler.post(() -> subscription.invoke(event));
            }
        }
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }

        boolean accepts(Object event) {
            Class<?> type = box(method.getParameterTypes()[0]);
            return event == null || type.isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(target, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }

        private static Class<?> box(Class<?> type) {
            if (!type.isPrimitive()) return type;
            if (type == boolean.class) return Boolean.class;
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            return Character.class;
        }
    }
}
