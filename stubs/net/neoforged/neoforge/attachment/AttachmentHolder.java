// Stand-in of NeoForge 21.1 (stubs/): something that holds data attachments. Not NeoForge.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    public final boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    public final <T> boolean hasData(Supplier<AttachmentType<T>> type) {
        return hasData(type.get());
    }

    /** The attached value, created from the type's default (and kept) when there is none yet. */
    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public final <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    @SuppressWarnings("unchecked")
    public final <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments.put(type, value);
    }

    public final <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }
}
