/*
 * Holds a repeated list of ItemMessage values, with the builder, parser, default instance and
 * schema data served by dynamicMethod according to the ordinal of the requested MessageMethod. The
 * list starts as the shared ProtoArrayList.EMPTY. addItem replaces it with a mutable copy only
 * when it reports itself unmodifiable, so messages that never add an item keep sharing that one
 * list.
 */
package app.ads2;

import java.util.Objects;

public final class ItemListMessage extends LiteMessage implements MessageContract {
    
    private final static ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    
    private volatile static MessageParser parser;
    
    private ProtoList items = ProtoArrayList.EMPTY;
    
    public ItemListMessage() {
        super();
    }

    static {
        LiteMessage.registerDefaultInstance(ItemListMessage.class, (LiteMessage)ItemListMessage.DEFAULT_INSTANCE);
    }

    public static void clearItems(ItemListMessage message) {
        // Reassigning the shared empty list, rather than clearing in place, leaves any list object
        // held before untouched; a later addItem copies it first if it reports itself
        // unmodifiable.
        message.items = ProtoArrayList.EMPTY;
    }

    public static void addItem(ItemListMessage message, ItemMessage item) {
        // A null item throws NullPointerException here, before the list is touched.
        Objects.requireNonNull(item);
        ProtoList items = message.items;
        // Copy-on-write: an unmodifiable list is swapped for a mutable copy before the add, so the
        // item always goes into a list this message may change.
        if (!items.isModifiable()) {
            message.items = LiteMessage.mutableCopy(items);
        }
        message.items.add(item);
    }

    @Override
    public final Object dynamicMethod(final MessageMethod method, final Object argument) {
        switch (method.ordinal()) {
            default:
            throw new UnsupportedOperationException();
            case 6: {
                // Double-checked locking on the volatile field creates the parser at most once,
                // even when threads race.
                MessageParser defaultInstanceBasedParser = ItemListMessage.parser;
                if (defaultInstanceBasedParser == null) {
                    synchronized (ItemListMessage.class) {
                        MessageParser defaultInstanceBasedParser2 = ItemListMessage.parser;
                        if (defaultInstanceBasedParser2 == null) {
                            DefaultMessageParser defaultInstanceBasedParser3 = new DefaultMessageParser();
                            MessageParser result = (MessageParser)(ItemListMessage.parser = (MessageParser)defaultInstanceBasedParser3);
                            defaultInstanceBasedParser = result;
                        } else {
                            defaultInstanceBasedParser = defaultInstanceBasedParser2;
                        }
                    }
                }
                return defaultInstanceBasedParser;
            }
            case 5: {
                return ItemListMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                // Case 4 makes the builder that the cast in newBuilder depends on; its constructor
                // is given null.
                ItemListBuilder defaultInstanceBasedParser4 = new ItemListBuilder(null);
                return (Object)defaultInstanceBasedParser4;
            }
            case 3: {
                ItemListMessage defaultInstanceBasedParser5 = new ItemListMessage();
                return (Object)defaultInstanceBasedParser5;
            }
            case 2: {
                Object[] arr = new Object[2];
                arr[0] = (Object)"";
                arr[1] = (Object)ItemMessage.class;
                ItemListMessage defaultInstanceBasedParser6 = ItemListMessage.DEFAULT_INSTANCE;
                return (Object)(new MessageSchemaInfo(defaultInstanceBasedParser6, "", arr));
            }
            case 1: {
                return null;
            }
            case 0: {
                return Byte.valueOf((byte) 1);
            }
        }
    }
    
    public static ItemListBuilder newBuilder() {
        // The cast requires createBuilder to yield an ItemListBuilder.
        return (ItemListBuilder)ItemListMessage.DEFAULT_INSTANCE.createBuilder();
    }
    
    public final int getItemCount() {
        return this.items.size();
    }
    
    public final static ItemListMessage getDefaultInstance() {
        return ItemListMessage.DEFAULT_INSTANCE;
    }
}
