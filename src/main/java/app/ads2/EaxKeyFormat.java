/*
 * Reads an AES-EAX key format from protocol buffer bytes into a fixed key size and IV size.
 * parseFrom walks the top-level fields with one Reader and opens a second Reader over the bytes of
 * field 1 to find the IV size. A field that never appears leaves its size at 0.
 */
package app.ads2;

import java.io.IOException;

/**
 * The AES-EAX key format message: the key size and the parameters (IV size), read from its
 * protocol buffer encoding (params = field 1 holding iv_size = field 1; key_size = field 2).
 */
public final class EaxKeyFormat {

    /**
     * The AesEaxParams message.
     */
    public static final class Params {
        private final int ivSize;

        Params(int ivSize) {
            this.ivSize = ivSize;
        }

        public int getIvSize() {
            return ivSize;
        }
    }

    private final int keySize;
    private final Params params;

    private EaxKeyFormat(int keySize, Params params) {
        this.keySize = keySize;
        this.params = params;
    }

    public int getKeySize() {
        return keySize;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Unknown fields are skipped; a truncated or malformed encoding throws IOException.
     */
    public static EaxKeyFormat parseFrom(byte[] data, ProtoRegistry registry) throws IOException {
        Reader reader = new Reader(data);
        int keySize = 0;
        int ivSize = 0;
        while (!reader.atEnd()) {
            // Each tag is a varint with the field number in the high bits and the wire type in the
            // low three, so tag 0x10 is field 2 of wire type 0, and 0x0A is field 1 of wire type
            // 2.
            long tag = reader.varint();
            int field = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            if (field == 1 && wireType == 2) {
                // The nested params message is read from its own copied bytes; when a field
                // repeats, the last value read wins.
                Reader params = new Reader(reader.bytes());
                while (!params.atEnd()) {
                    long paramTag = params.varint();
                    if ((paramTag >>> 3) == 1 && (paramTag & 7) == 0) {
                        ivSize = (int) params.varint();
                    } else {
                        params.skip((int) (paramTag & 7));
                    }
                }
            } else if (field == 2 && wireType == 0) {
                // Example: the bytes 0x10 0x20 set keySize to 32; the cast keeps only the low 32
                // bits of the varint.
                keySize = (int) reader.varint();
            } else {
                reader.skip(wireType);
            }
        }
        return new EaxKeyFormat(keySize, new Params(ivSize));
    }

    private static final class Reader {
        private final byte[] data;
        private int position;

        /**
         * Null input is read as empty, so parsing null gives both sizes 0.
         */
        Reader(byte[] data) {
            this.data = data != null ? data : new byte[0];
        }

        boolean atEnd() {
            return position >= data.length;
        }

        long varint() throws IOException {
            long result = 0;
            // Each byte carries seven payload bits, lowest group first, and a varint takes at most
            // ten bytes; 0x96 0x01 reads as 22 + (1 << 7) = 150.
            for (int shift = 0; shift < 64; shift += 7) {
                if (position >= data.length) {
                    throw new IOException("Truncated varint");
                }
                byte b = data[position++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("Malformed varint");
        }

        byte[] bytes() throws IOException {
            long length = varint();
            // A ten-byte varint can come out negative, hence the sign check; position + length is
            // computed as a long, so the sum cannot overflow.
            if (length < 0 || position + length > data.length) {
                throw new IOException("Truncated field");
            }
            byte[] value = new byte[(int) length];
            System.arraycopy(data, position, value, 0, (int) length);
            position += (int) length;
            return value;
        }

        /**
         * Wire types 3, 4, 6 and 7 end the parse with IOException.
         */
        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0:
                    varint();
                    break;
                case 1:
                    advance(8);
                    break;
                case 2:
                    bytes();
                    break;
                case 5:
                    advance(4);
                    break;
                default:
                    throw new IOException("Unsupported wire type " + wireType);
            }
        }

        private void advance(int count) throws IOException {
            if (position + count > data.length) {
                throw new IOException("Truncated field");
            }
            position += count;
        }
    }
}
