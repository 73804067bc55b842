/*
 * Part of the stand-in for the app's server (see StubServer.java): JSON building and reading,
 * the RSA and AES steps of the socket protocol (mirroring the app's AesManager), random codes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers for request handling, with the status codes sent back travelling as Fail
 * exceptions that carry no stack trace. JSON fields are read leniently: a missing, null or
 * wrong-typed field gives the caller's default, an empty string, null or an empty list, while a
 * non-object body raises Fail("0003") and a bad number raises Fail("0009"). All random codes draw
 * from the one shared SecureRandom. The AES key and IV both come from hex digests of the same
 * secret string, so one string fixes both. RSA output is the Base64 of per-chunk ciphertexts
 * joined together, and any AES decrypt failure becomes Fail("0002").
 */
final class Util {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    private Util() {
    }

    /** Failure of a request: carries the 4-digit status code sent back to the client. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;

        Fail(String status) {
            super(status, null, false, false);
            this.status = status;
        }
    }

    // ---- JSON -------------------------------------------------------------------------------

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) json.add((String) kv[i], el(kv[i + 1]));
        }
        return json;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) v) array.add(el(item));
            return array;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }

    static JsonObject parse(String text) {
        JsonElement element = JsonParser.parseString(text);
        if (!element.isJsonObject()) throw new Fail("0003");
        return element.getAsJsonObject();
    }

    static String toJson(JsonElement element) {
        return GSON.toJson(element);
    }

    private static JsonElement get(JsonObject d, String k) {
        JsonElement v = d == null ? null : d.get(k);
        return v == null || v.isJsonNull() ? null : v;
    }

    static boolean has(JsonObject d, String k) {
        return get(d, k) != null;
    }

    static String s(JsonObject d, String k) {
        JsonElement v = get(d, k);
        return v != null && v.isJsonPrimitive() ? v.getAsString() : "";
    }

    static boolean b(JsonObject d, String k, boolean def) {
        JsonElement v = get(d, k);
        if (v == null || !v.isJsonPrimitive()) return def;
        JsonPrimitive p = v.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : "true".equalsIgnoreCase(p.getAsString());
    }

    static double num(JsonObject d, String k, double def) {
        JsonElement v = get(d, k);
        try {
            return v != null && v.isJsonPrimitive() ? v.getAsDouble() : def;
        } catch (NumberFormatException e) {
            throw new Fail("0009");
        }
    }

    static int i(JsonObject d, String k, int def) {
        return (int) num(d, k, def);
    }

    static JsonObject obj(JsonObject d, String k) {
        JsonElement v = get(d, k);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    static List<Integer> ints(JsonObject d, String k) {
        List<Integer> list = new ArrayList<>();
        JsonElement v = get(d, k);
        if (v == null || !v.isJsonArray()) return list;
        for (JsonElement e : v.getAsJsonArray()) {
            try {
                list.add(e.getAsInt());
            } catch (RuntimeException ex) {
                throw new Fail("0009");
            }
        }
        return list;
    }

    static List<String> strs(JsonObject d, String k) {
        List<String> list = new ArrayList<>();
        JsonElement v = get(d, k);
        if (v == null || !v.isJsonArray()) return list;
        for (JsonElement e : v.getAsJsonArray()) list.add(e.isJsonPrimitive() ? e.getAsString() : "");
        return list;
    }

    // ---- numbers and random codes -------------------------------------------------------------

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String points(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append((char) ('0' + RANDOM.nextInt(10)));
        return sb.toString();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return toHex(b);
    }

    /** Letters and digits that are hard to confuse when drawn (no 0/O, 1/I). */
    static String chars(int n) {
        String pool = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(pool.charAt(RANDOM.nextInt(pool.length())));
        return sb.toString();
    }

    // ---- crypto -----------------------------------------------------------------------------

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    private static String digest(String algorithm, String value) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String value) {
        return digest("MD5", value);
    }

    static String sha256Hex(String value) {
        return digest("SHA-256", value);
    }

    /** AES/CBC/PKCS5 with key = ASCII of sha256hex(k)[0:32], IV = ASCII of md5hex(k)[0:16]. */
    private static Cipher aes(String k, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(sha256Hex(k).substring(0, 32).getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(md5Hex(k).substring(0, 16).getBytes(StandardCharsets.US_ASCII)));
        return cipher;
    }

    static String aesEncrypt(String k, String plain) {
        try {
            return Base64.getEncoder().encodeToString(aes(k, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecrypt(String k, String b64) {
        try {
            return new String(aes(k, Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("0002");
        }
    }

    /** The client's X.509 public key, Base64 as it appears in the socket URL. */
    static PublicKey publicKey(String b64) throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(b64.replace(' ', '+'));
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** RSA/ECB/PKCS1Padding over blocks of (keySize - 11) bytes, the outputs concatenated. */
    static String rsaEncrypt(PublicKey key, byte[] plain) throws Exception {
        int blockSize = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
        int chunk = blockSize - 11;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < plain.length; off += chunk) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            out.write(cipher.doFinal(plain, off, Math.min(chunk, plain.length - off)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
