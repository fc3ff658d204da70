/*
 * Holds 256-bit AES key material sealed in a scrambled "key blob" and uses it to encrypt and
 * decrypt strings. generateKeyBlob creates two random key/nonce pairs and serializes them, with a
 * label, under the fixed kekSaltA/kekSaltB pair, then hides the ciphertext among random filler
 * bytes. Every string operation first rebuilds a KeyMaterial from the blob and label, which throws
 * if either does not match. It then runs one AES-CBC call with a hash check, Base64-encodes or
 * decodes the result and zeroes the keys in a finally block. encryptPayload and decryptPayload
 * form the shared sealing format for both the blob and the strings.
 */
package com.garlevio.dsapi.v1.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All entry points are static and package-private; no key stays in memory between calls, so
 * callers must keep the blob and pass the same label every time.
 */
final class DsApiCipher {
    // Placeholder for the key-encryption key (32 bytes)
    private static final short[] kekSaltA = new short[32];
    // Placeholder for the key-encryption hash nonce (32 bytes)
    private static final short[] kekSaltB = new short[32];

    /**
     * Two 32-byte keys and two 32-byte nonces that live only for the length of one public call;
     * callers reach the arrays directly and must call wipe when done.
     */
    private static final class KeyMaterial {
        /**
         * Sized to 32 so that loadKeyBlob's length check and splitBytes know how many bytes each
         * field takes from the decrypted blob.
         */
        private byte[] primaryKey = new byte[32];
        private byte[] primaryNonce = new byte[32];
        private byte[] secondaryKey = new byte[32];
        private byte[] secondaryNonce = new byte[32];

        private void wipe() {
            Arrays.fill(this.primaryKey, (byte)0);
            Arrays.fill(this.primaryNonce, (byte)0);
            Arrays.fill(this.secondaryKey, (byte)0);
            Arrays.fill(this.secondaryNonce, (byte)0);
        }

        /**
         * Writes length random bytes into iv starting at offset, through a temporary array that is
         * zeroed afterwards; a length of 0 writes nothing.
         */
        private void fillRandom(byte[] iv, SecureRandom rng, int offset, int length) {
            byte[] rand = new byte[length];
            rng.nextBytes(rand);
            System.arraycopy(rand, 0, iv, offset, length);
            Arrays.fill(rand, (byte)0);
        }

        /**
         * Each generated key is 32 bytes because the generator is set to 256 bits. The old arrays
         * are zeroed first because they are then replaced by new ones.
         */
        private void generateKeys() {
            this.wipe();

            try {
                KeyGenerator kgen = KeyGenerator.getInstance("AES");
                kgen.init(256);
                SecretKey skeyPrimary = kgen.generateKey();
                this.primaryKey = skeyPrimary.getEncoded();
                SecretKey skey = kgen.generateKey();
                this.secondaryKey = skey.getEncoded();
                SecureRandom rng = new SecureRandom();
                rng.nextBytes(this.primaryNonce);
                rng.nextBytes(this.secondaryNonce);
            } catch (Exception e) {
                Log.e("DsApiCrypto", "Could not generate key", e);
                // On failure the object is zeroed before the exception leaves, so a half-built key
                // set cannot be used.
                this.wipe();
                throw new RuntimeException(e);
            }
        }

        /**
         * Adds the absolute values of the signed bytes, so a byte of -128 counts 128. The sum is
         * never negative, which keeps checksum % 10 in the range 0 to 9.
         */
        private int sumAbsBytes(byte[] intput, int start, int length) {
            int sum = 0;

            for(int i = 0; i < length; ++i) {
                sum += Math.abs(intput[start + i]);
            }

            return sum;
        }

        // Encrypts the key material and interleaves it with random filler bytes whose
        // count is derived from a running checksum of the preceding output.
        private byte[] serializeKeyBlob(String label) {
            // A null or empty label is stored as "Unknown", so loading with either one matches a
            // blob created with either one.
            if (label == null || label.isEmpty()) {
                label = "Unknown";
            }

            // The field order here must match the order of splitBytes in loadKeyBlob.
            byte[] output = DsApiCipher.concatBytes(this.primaryNonce, this.primaryKey, this.secondaryNonce, this.secondaryKey, DsApiCipher.toUtf8Bytes(label));
            // Only the low 8 bits of each short are used as the AES key and hash nonce for the
            // blob.
            byte[] iv = DsApiCipher.shortsToBytes(kekSaltA);
            byte[] salt = DsApiCipher.shortsToBytes(kekSaltB);
            String algorithm = "SHA-256";
            String prefix = "DSSPKEK";
            byte[] blob = DsApiCipher.encryptPayload(output, iv, salt, algorithm, prefix);
            Arrays.fill(output, (byte)0);
            java.security.SecureRandom rand = new java.security.SecureRandom();
            int blkScramblLength = 128;
            int blkRandomLength = 256;
            byte[] blkRandomBuff = new byte[blkRandomLength];
            Arrays.fill(blkRandomBuff, (byte)0);
            // Space for the worst case: at most 9 filler bytes plus 1 data byte for each
            // ciphertext byte, plus the leading and trailing random blocks; the unused end is cut
            // off by copyOf.
            int resLen = blkRandomLength + blob.length * (10 + 1) + blkScramblLength;
            byte[] result = new byte[resLen];
            Arrays.fill(result, (byte)0);
            int resultPos = 0;
            this.fillRandom(blkRandomBuff, rand, 0, blkRandomLength);
            System.arraycopy(blkRandomBuff, 0, result, resultPos, blkRandomLength);
            resultPos += blkRandomLength;
            // The checksum starts from the 256 random header bytes, so the filler layout differs
            // each time even for the same keys.
            int checksum = this.sumAbsBytes(result, 0, blkRandomLength);

            for(int iterator : blob) {
                // For example, a checksum of 12345 gives 5 filler bytes before this ciphertext
                // byte. Their values and the byte itself are added to the checksum, which sets the
                // gap before the next byte. The reader recomputes the same sums from the stored
                // bytes, so no positions need to be saved.
                int randomCount = checksum % 10;
                int scrambleCount = randomCount;
                this.fillRandom(result, rand, resultPos, randomCount);
                checksum += this.sumAbsBytes(result, resultPos, scrambleCount);
                resultPos += randomCount;
                result[resultPos] = (byte)iterator;
                checksum += Math.abs(iterator);
                resultPos++;
            }

            Arrays.fill(blob, (byte)0);
            // A trailing random block of 128 bytes; loadKeyBlob stops reading where this block
            // begins.
            this.fillRandom(result, rand, resultPos, blkScramblLength);
            resultPos += blkScramblLength;
            return Arrays.copyOf(result, resultPos);
        }

        // Reverses serializeKeyBlob: strips the filler bytes, decrypts and checks the label.
        private void loadKeyBlob(byte[] blob, String label) {
            if (label == null || label.isEmpty()) {
                label = "Unknown";
            }

            // Zeroing first means a failed load leaves the fields zeroed.
            this.wipe();

            // 385 is 256 header bytes, plus at least one data byte, plus the 128-byte trailer.
            if (blob != null && blob.length >= 385) {
                int blkRandomLength = 256;
                int blkScramblLength = 128;
                int buffLen = blob.length;
                int buffInPos = blkRandomLength;
                int buffOutPos = 0;
                byte[] buffScramble = new byte[buffLen];
                Arrays.fill(buffScramble, (byte)0);
                int checksum = this.sumAbsBytes(blob, 0, blkRandomLength);

                // Walks the same checksum chain as serializeKeyBlob, skipping checksum % 10 filler
                // bytes and then taking one ciphertext byte, until it reaches the trailer.
                while(buffInPos < buffLen - blkScramblLength) {
                    int ofst = checksum % 10;
                    checksum += this.sumAbsBytes(blob, buffInPos, ofst);
                    buffInPos += ofst;
                    buffScramble[buffOutPos] = blob[buffInPos];
                    checksum += Math.abs(buffScramble[buffOutPos]);
                    ++buffInPos;
                    ++buffOutPos;
                }

                byte[] blobNoScramble = Arrays.copyOf(buffScramble, buffOutPos);
                Arrays.fill(buffScramble, (byte)0);
                byte[] iv = DsApiCipher.shortsToBytes(kekSaltA);
                byte[] salt = DsApiCipher.shortsToBytes(kekSaltB);
                String algorithm = "SHA-256";
                String prefix = "DSSPKEK";
                // decryptPayload returns null on a wrong key, bad padding, wrong prefix or hash
                // mismatch, and all of these end up as the one "Decryption failed" exception.
                byte[] output = DsApiCipher.decryptPayload(blobNoScramble, iv, salt, algorithm, prefix);
                Arrays.fill(blobNoScramble, (byte)0);
                if (output == null) {
                    throw new RuntimeException("Decryption failed");
                }

                byte[] labelBuff = DsApiCipher.toUtf8Bytes(label);
                // labelData has the length of the expected label, so the length check below
                // rejects a blob whose stored label has a different byte length before any bytes
                // are copied.
                byte[] labelData = new byte[labelBuff.length];
                Arrays.fill(labelData, (byte)0);
                // For "Unknown" the decrypted buffer must be 4 × 32 + 7 = 135 bytes.
                if (output.length != this.primaryNonce.length + this.primaryKey.length + this.secondaryNonce.length + this.secondaryKey.length + labelData.length) {
                    throw new RuntimeException("Invalid key blob");
                }

                DsApiCipher.splitBytes(output, this.primaryNonce, this.primaryKey, this.secondaryNonce, this.secondaryKey, labelData);
                // The stored label must match byte for byte; on mismatch the keys just copied in
                // are zeroed before the exception.
                if (!Arrays.equals(labelBuff, labelData)) {
                    this.wipe();
                    throw new RuntimeException("Invalid key blob");
                }
                return;
            }

            throw new RuntimeException("Invalid key blob");
        }

        /**
         * Creates fresh random keys; used only by generateKeyBlob.
         */
        private KeyMaterial() {
            this.generateKeys();
        }

        /**
         * Restores keys from a blob; it throws RuntimeException on any invalid blob or label, so a
         * constructed instance always holds loaded keys.
         */
        private KeyMaterial(byte[] keyBlob, String label) {
            this.loadKeyBlob(keyBlob, label);
        }
    }

    /**
     * Casting to byte drops the high 8 bits of each short.
     */
    private static byte[] shortsToBytes(short[] shorts) {
        byte[] bytes = new byte[shorts.length];

        for(int i = 0; i < shorts.length; ++i) {
            bytes[i] = (byte)shorts[i];
        }

        return bytes;
    }

    /**
     * Returns null for null input instead of throwing; later concatBytes calls turn that null into
     * an exception.
     */
    private static byte[] toUtf8Bytes(String str) {
        byte[] bytes = null;
        if (null != str) {
            try {
                bytes = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        return bytes;
    }

    private static String fromUtf8Bytes(byte[] bytes) {
        String ret = null;
        if (null != bytes) {
            try {
                ret = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }

        return ret;
    }

    /**
     * Joins the parts in argument order; any failure, such as a null part, comes back wrapped in
     * RuntimeException.
     */
    private static byte[] concatBytes(byte[]... arr) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            for (byte[] part : arr) {
                stream.write(part);
            }

            return stream.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills each output in turn with output.length bytes from source; callers size the outputs so
     * that together they cover the bytes they need.
     */
    private static void splitBytes(byte[] source, byte[]... outputs) {
        int pos = 0;

        for (byte[] output : outputs) {
            System.arraycopy(source, pos, output, 0, output.length);
            pos += output.length;
        }
    }

    /**
     * Digest sizes in bytes; decryptPayload uses this to know where the hash ends and the payload
     * begins.
     */
    private static int hashLength(String hashAlgorithm) {
        switch (hashAlgorithm) {
            case "SHA-256":
                return 32;
            case "SHA-1":
                return 20;
            default:
                throw new RuntimeException("Unknown hash algorithm");
        }
    }

    /**
     * Plaintext is prefix ‖ hash(nonce ‖ data) ‖ data, encrypted with AES-CBC/PKCS5 under a fresh
     * random 16-byte IV. Output is IV ‖ ciphertext, or null after logging any error.
     */
    private static byte[] encryptPayload(byte[] data, byte[] key, byte[] nonce, String hashAlgorithm, String prefix) {
        try {
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            byte[] workBuff = concatBytes(nonce, data);
            byte[] hash = md.digest(workBuff);
            Arrays.fill(workBuff, (byte)0);
            byte[] iv = new byte[16];
            SecureRandom rng = new SecureRandom();
            rng.nextBytes(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, keySpec, new IvParameterSpec(iv));
            byte[] dataBuff = concatBytes(toUtf8Bytes(prefix), hash, data);
            byte[] output = cipher.doFinal(dataBuff);
            return concatBytes(iv, output);
        } catch (Exception e) {
            Log.e("DsApiCrypto", "Could not encrypt", e);
            return null;
        }
    }

    /**
     * Reverses encryptPayload: splits off the IV, decrypts, then checks the prefix and recomputes
     * hash(nonce ‖ payload). Returns the payload, or null after logging any failure.
     */
    private static byte[] decryptPayload(byte[] data, byte[] key, byte[] nonce, String hashAlgorithm, String prefix) {
        byte[] output;

        byte[] originalHash;
        try {
            // At least the 16-byte IV and one ciphertext byte are needed.
            if (data.length < 17) {
                throw new RuntimeException("Decryption error: ciphertext length");
            }

            byte[] iv = new byte[16];
            output = new byte[data.length - 16];
            splitBytes(data, iv, output);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec, new IvParameterSpec(iv));
            byte[] decData = cipher.doFinal(output);
            int hashLength = hashLength(hashAlgorithm);
            byte[] prefixData = toUtf8Bytes(prefix);
            int newprefixLen = prefixData.length;
            // The decrypted buffer needs room for the prefix and the hash, and the payload may
            // be empty. With "DSSPE" and SHA-256 that means 5 + 32 = 37 bytes.
            if (decData.length < newprefixLen + hashLength) {
                throw new RuntimeException("Decryption error: decrypted data length");
            }

            // originalNonce receives the stored prefix bytes, which are compared with prefixData
            // below.
            byte[] originalNonce = new byte[newprefixLen];
            originalHash = new byte[hashLength];
            output = new byte[decData.length - newprefixLen - hashLength];
            splitBytes(decData, originalNonce, originalHash, output);
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            byte[] workBuff = concatBytes(nonce, output);
            byte[] hash = md.digest(workBuff);
            Arrays.fill(workBuff, (byte)0);
            if (!Arrays.equals(prefixData, originalNonce)) {
                throw new RuntimeException("Decryption error: prefix");
            }

            if (!Arrays.equals(hash, originalHash)) {
                throw new RuntimeException("Decryption error: hash");
            }

            return output;
        } catch (Exception e) {
            Log.e("DsApiCrypto", "Could not decrypt", e);
            return null;
        }
    }

    /**
     * Returns null instead of throwing when sealing fails. Flag 10 is Base64.URL_SAFE |
     * Base64.NO_WRAP, and decodeAndDecrypt must use the same flags.
     */
    private static String encryptAndEncode(byte[] data, byte[] key, byte[] nonce, String hashAlgorithm, String prefix) {
        String s = null;

        try {
            byte[] output = encryptPayload(data, key, nonce, hashAlgorithm, prefix);
            if (null != output) {
                s = Base64.encodeToString(output, 10);
            }
        } catch (Exception e) {
            Log.e("DsApiCrypto", "Could not encode", e);
        }

        return s;
    }

    /**
     * Malformed Base64 or any decryption failure gives null rather than an exception.
     */
    private static byte[] decodeAndDecrypt(String data, byte[] key, byte[] nonce, String hashAlgorithm, String prefix) {
        byte[] output = null;

        try {
            byte[] decoded = Base64.decode(data, 10);
            if (null != decoded) {
                output = decryptPayload(decoded, key, nonce, hashAlgorithm, prefix);
            }
        } catch (Exception e) {
            Log.e("DsApiCrypto", "Could not decode", e);
        }

        return output;
    }

    /**
     * Uses the secondary key and nonce with prefix "DSSPE"; only decryptWithPrimaryKeys reads this
     * output. An invalid blob throws before the try, while a failed encryption returns null.
     */
    static String encryptWithPrimaryKeys(String data, byte[] blob, String label) {
        KeyMaterial keys = new KeyMaterial(blob, label);

        try {
            byte[] input = toUtf8Bytes(data);
            return encryptAndEncode(input, keys.secondaryKey, keys.secondaryNonce, "SHA-256", "DSSPE");
        } finally {
            keys.wipe();
        }
    }

    /**
     * Returns null when the text cannot be decoded or fails the DSSPE prefix or hash check; an
     * invalid blob or label throws instead.
     */
    static String decryptWithPrimaryKeys(String data, byte[] blob, String label) {
        KeyMaterial keys = new KeyMaterial(blob, label);

        try {
            byte[] output = decodeAndDecrypt(data, keys.secondaryKey, keys.secondaryNonce, "SHA-256", "DSSPE");
            return fromUtf8Bytes(output);
        } finally {
            keys.wipe();
        }
    }

    /**
     * Uses the primary key and nonce with prefix "DSSPM"; its output is read only by
     * decryptWithSecondaryKeys.
     */
    static String encryptWithSecondaryKeys(String data, byte[] blob, String label) {
        KeyMaterial keys = new KeyMaterial(blob, label);

        try {
            byte[] input = toUtf8Bytes(data);
            return encryptAndEncode(input, keys.primaryKey, keys.primaryNonce, "SHA-256", "DSSPM");
        } finally {
            keys.wipe();
        }
    }

    /**
     * Counterpart of encryptWithSecondaryKeys; returns null on any decode or verification failure.
     */
    static String decryptWithSecondaryKeys(String data, byte[] blob, String label) {
        KeyMaterial keys = new KeyMaterial(blob, label);

        try {
            byte[] output = decodeAndDecrypt(data, keys.primaryKey, keys.primaryNonce, "SHA-256", "DSSPM");
            return fromUtf8Bytes(output);
        } finally {
            keys.wipe();
        }
    }

    /**
     * Each call creates new keys, so every blob is independent and texts sealed under one blob
     * cannot be read with another.
     */
    static byte[] generateKeyBlob(String label) {
        KeyMaterial keys = new KeyMaterial();
        byte[] blob = keys.serializeKeyBlob(label);
        keys.wipe();
        return blob;
    }

    /**
     * Performs a full load, including decryption and the label check, and turns any exception into
     * false.
     */
    static boolean isValidKeyBlob(byte[] blob, String label) {
        try {
            KeyMaterial keys = new KeyMaterial(blob, label);
            keys.wipe();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
