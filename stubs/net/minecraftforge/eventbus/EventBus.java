// Stand-in for Forge's EventBus (stubs/ host, not part of the mod): priorities, cancellation, static and instance subscribers.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** type is null for a lambda listener, whose event type shows when a wrong one is refused by its cast. */
    private record Listener(EventPriority priority, Class<?> type, boolean receiveCanceled, Consumer<Event> call) {}
    private final List<Listener> listeners = new ArrayList<>();

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            add(new Listener(subscribe.priority(), method.getParameterTypes()[0], subscribe.receiveCanceled(), event -> {
                try { method.invoke(isClass ? null : target, event); }
                catch (IllegalAccessException e) { throw new IllegalStateException(e); }
                catch (InvocationTargetException e) { throw rethrown(e); }
            }));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Lambda listeners get no event type, unlike Forge, which resolves it, so post hands them
        // every event and a refused cast skips them.
        add(new Listener(EventPriority.NORMAL, null, false, event -> consumer.accept((T) event)));
    }

    /** What a reflective call threw, unwrapped: unchecked as it was, checked wrapped. */
    public static RuntimeException rethrown(InvocationTargetException e) {
        if (e.getCause() instanceof Error error) throw error;
        return e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
    }

    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        for (Listener listener : snapshot) {
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            if (listener.type() != null && !listener.type().isInstance(event)) continue;
            try {
                listener.call().accept(event);
            } catch (ClassCastException e) {
                // Only a ClassCastException raised by the cast in this class's lambda is
                // swallowed; one from the listener's own body is rethrown.
                if (listener.type() != null || !e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw e;
            }
        }
        return event.isCanceled();
    }
}
