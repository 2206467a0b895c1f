/*
 * Runs the xy4d ciphers through Engine as the app does, and checks encryption round trips,
 * failures that must give null, cipher ordering, the short string form of keys, key chains, key
 * set verification and the limits generate_keys holds each spec to. process wraps plain bytes in
 * Data sized by the key's factor and unwraps the result, and assertRoundTrip encrypts with one key
 * and decrypts with another. RSA BC is registered once before any test, and that also installs the
 * BC provider that the BC-based AES ciphers need. Keys come from generate_keys, whose arguments
 * here run phrase, transformation index, exponent, vector, factor and turns.
 */
package xy4d.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import xy4d.java.cipher.AESCBCBCCipher;
import xy4d.java.cipher.AESCBCCipherOLD;
import xy4d.java.cipher.AESCipher;
import xy4d.java.cipher.AESECBBCCipher;
import xy4d.java.cipher.AESPaddedCipher;
import xy4d.java.cipher.AESSHA1PadCipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.cipher.RSABCCipher;
import xy4d.java.cipher.RSACipher;
import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeyChain;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.key.KeyUtils;
import xy4d.java.register.CipherRegister;

/** The ciphers, keys and key checks of xy4d, through Engine as the app runs them. */
public class CipherTest {
    /**
     * 32 bytes make two whole AES blocks, so the NoPadding transformations can encrypt the text as
     * it is.
     */
    private static final byte[] TEXT = "Meet me at noon, bring the keys.".getBytes(StandardCharsets.ISO_8859_1);

    private static byte[] process(Key key, byte[] bytes, Engine.Mode mode) {
        // The key's own cipher and factor are used. A failed run gives null Data, which comes back
        // here as null.
        Data out = new Engine().process(key, new Data(bytes, key.factor()), key.cipher(), mode, null);
        return out == null ? null : out.unpack();
    }

    private static void assertRoundTrip(Key encryptKey, Key decryptKey) {
        byte[] enc = process(encryptKey, TEXT, Engine.Mode.ENCRYPT);
        assertNotNull(enc);
        // The ciphertext must differ from the text and, decrypted with the other key, match it
        // byte for byte.
        assertFalse(Arrays.equals(TEXT, enc));
        assertArrayEquals(TEXT, process(decryptKey, enc, Engine.Mode.DECRYPT));
    }

    /** As Meltalin.init registers it: RSA BC's constructor installs the BC provider that AES ECB and CBC use. */
    @BeforeClass
    public static void registerCiphers() {
        new CipherRegister().put(new RSABCCipher());
    }

    private static Key secret(ICipher cipher, int transformation) {
        // Uses the first offered exponent, vector and factor with a single turn, and keeps only
        // the secret key of the set.
        KeySet keys = cipher.generate_keys("open sesame", transformation, cipher.exponentSpecs()[0],
                cipher.vectorSpecs()[0], cipher.factorSpecs()[0], 1, null, null);
        return keys.get(KeyType.SECRET);
    }

    @Test
    public void symmetricCiphersRoundTrip() {
        // Each pair comes from two separate calls with the same phrase and transformation, so a
        // pass also shows that these ciphers make the same key from the same phrase.
        assertRoundTrip(secret(new AESCipher(), 3), secret(new AESCipher(), 3));
        assertRoundTrip(secret(new AESCipher(), 1), secret(new AESCipher(), 1));
        assertRoundTrip(secret(new AESECBBCCipher(), 1), secret(new AESECBBCCipher(), 1));
        assertRoundTrip(secret(new AESCBCBCCipher(), 1), secret(new AESCBCBCCipher(), 1));
        assertRoundTrip(secret(new AESPaddedCipher(), 0), secret(new AESPaddedCipher(), 0));
        assertRoundTrip(secret(new AESSHA1PadCipher(), 0), secret(new AESSHA1PadCipher(), 0));
        // The old package's AESSHA1PadCipher goes through the same check, with one instance making
        // both keys.
        ICipher old = new xy4d.java.cipher.old.AESSHA1PadCipher();
        assertRoundTrip(secret(old, 0), secret(old, 0));
    }

    @Test
    public void aFailedEncryptionOrDecryptionGivesNoData() {
        // Five bytes fill no AES block, and 200 are too many for a 1024-bit RSA key.
        byte[] odd = {1, 2, 3, 4, 5};
        // For the unpadded BC ciphers, both modes must fail on five bytes.
        for (Engine.Mode mode : Engine.Mode.values()) {
            assertNull(process(secret(new AESECBBCCipher(), 0), odd, mode));
            assertNull(process(secret(new AESCBCBCCipher(), 0), odd, mode));
        }
        // The padded cipher is checked only on decryption, where five bytes cannot be a whole
        // ciphertext.
        assertNull(process(secret(new AESPaddedCipher(), 0), odd, Engine.Mode.DECRYPT));
        // A failed turn ends the run.
        assertNull(process(new AESCBCBCCipher().generate_keys("k", 0, 0, 128, 128, 2, null, null).get(KeyType.SECRET), odd, Engine.Mode.ENCRYPT));
        byte[] tooLong = new byte[200];
        Arrays.fill(tooLong, (byte) 1);
        // For both RSA ciphers, the public key must refuse to encrypt the 200 bytes and the
        // private key must refuse to decrypt them.
        for (ICipher cipher : new ICipher[]{new RSACipher(), new RSABCCipher()}) {
            KeySet keys = cipher.generate_keys("", 0, cipher.exponentSpecs()[0], cipher.vectorSpecs()[0],
                    cipher.factorSpecs()[0], 1, null, null);
            assertNull(process(keys.get(KeyType.PUBLIC), tooLong, Engine.Mode.ENCRYPT));
            assertNull(process(keys.get(KeyType.PRIVATE), tooLong, Engine.Mode.DECRYPT));
        }
    }

    @Test
    public void ciphersOrderByTitle() {
        AESCipher aes = new AESCipher();
        RSABCCipher rsa = new RSABCCipher();
        assertEquals(0, aes.compareTo(aes));
        // AESCipher orders before RSABCCipher, and the sign flips when the order is reversed.
        assertTrue(aes.compareTo(rsa) < 0 && rsa.compareTo(aes) > 0);
    }

    @Test
    public void asymmetricCiphersRoundTrip() {
        for (ICipher cipher : new ICipher[]{new RSACipher(), new RSABCCipher()}) {
            KeySet keys = cipher.generate_keys("", 0, cipher.exponentSpecs()[0], cipher.vectorSpecs()[0],
                    cipher.factorSpecs()[0], 1, null, null);
            // The public key encrypts and the private key of the same set decrypts.
            assertRoundTrip(keys.get(KeyType.PUBLIC), keys.get(KeyType.PRIVATE));
        }
    }

    @Test
    public void shortStringGivesBackAWorkingKey() {
        Key key = secret(new AESCipher(), 3);
        for (boolean base64 : new boolean[]{false, true}) {
            // Both the plain and the base64 short strings must give back a key that equals the
            // original, is typed SECRET, and decrypts what the original encrypted.
            Key back = Key.fromShortString(Key.toShortString(key, base64), base64);
            assertEquals(0, back.compareTo(key));
            assertEquals(KeyType.SECRET, back.type());
            assertRoundTrip(key, back);
        }
        // The factor field comes back as written (AES CBC takes its IV length from it).
        assertEquals(16, Key.fromShortString("AESCipher:3:2:-1:1:16:1:2:3", false).factor());
        // Chunks before the last come back at the factor's length, sign bytes included.
        Key wide = new Key(new byte[]{0, 5, -1, -1, 1, 2}, 3, 2, 1, KeyType.SECRET, new AESCipher(), null);
        assertArrayEquals(wide.unpack(), Key.fromShortString(Key.toShortString(wide, false), false).unpack());
    }

    @Test
    public void shortStringRefusals() {
        // Each string must give null. The first has fewer fields than the nine-field form above,
        // the second has a non-numeric chunk, and the last two put 7 and 9 where the accepted
        // forms have 2 and -1.
        assertNull(Key.fromShortString("AESCipher:1:2:-1:1", false));
        assertNull(Key.fromShortString("AESCipher:1:2:-1:1:1:12x", false));
        assertNull(Key.fromShortString("AESCipher:1:7:-1:1:1:12", false));
        assertNull(Key.fromShortString("AESCipher:1:2:9:1:1:12", false));
    }

    @Test
    public void keyChainAppliesEachKeyInTurn() {
        Key first = secret(new AESCipher(), 3);
        // A second key from another phrase with factor 1, so that the two layers differ.
        Key second = new AESCipher().generate_keys("second", 3, 0, 128, 1, 1, null, null).get(KeyType.SECRET);
        KeyChain chain = new KeyChain(new Key[]{first, second});
        Engine engine = new Engine();
        Data enc = engine.process(chain, new Data(TEXT, 1), first.cipher(), Engine.Mode.ENCRYPT, null);
        // The chain's output must equal encrypting with first and then with second.
        assertArrayEquals(process(second, process(first, TEXT, Engine.Mode.ENCRYPT), Engine.Mode.ENCRYPT), enc.unpack());
        // Decryption undoes the layers in reverse, second before first, to give the text back.
        byte[] dec = process(first, process(second, enc.unpack(), Engine.Mode.DECRYPT), Engine.Mode.DECRYPT);
        assertArrayEquals(TEXT, dec);
    }

    @Test
    public void verifyPassesAGoodKeySetAndFailsABrokenOne() {
        ICipher rsa = new RSACipher();
        // A matching 1024-bit RSA key set passes the plain check.
        KeySet good = rsa.generate_keys("", 0, 8, 1024, 1, 1, null, null);
        assertTrue(KeyUtils.verify(good));
        // Raw RSA gives back a random input that starts with a zero byte one byte short: try
        // again, as the key dialogs ask, a few times at most.
        int verified = 0;
        for (int tries = 0; tries < 5 && verified < 8; tries++) {
            verified = KeyUtils.verify_random(good, 8, null);
        }
        assertEquals(8, verified);

        KeySet other = rsa.generate_keys("", 0, 8, 1024, 1, 1, null, null);
        // One set's public key paired with another set's private key fails both checks, and the
        // random check passes 0 bytes.
        KeySet broken = new KeySet(new Key[]{good.get(KeyType.PUBLIC), other.get(KeyType.PRIVATE)});
        assertFalse(KeyUtils.verify(broken));
        assertEquals(0, KeyUtils.verify_random(broken, 8, null));

        // AES with NoPadding cannot encrypt one byte: the check stops at 0.
        KeySet noPadding = new KeySet(new Key[]{secret(new AESCipher(), 0)});
        assertEquals(0, KeyUtils.verify_random(noPadding, 16, null));
    }

    @Test
    public void keyUtilsRefineRangeAndVirtualValue() {
        byte[][] refined = KeyUtils.refine(new byte[][]{{1}, {2}, {0, 1}, {3}, {2}});
        assertEquals(3, refined.length);
        assertArrayEquals(new byte[]{3}, refined[2]);
        assertArrayEquals(new long[]{-128, 127, 256, 256}, KeyUtils.range(1));

        byte[][] dKey = {{10}, {20}, {30}};
        // An index inside the stored chunks gives that chunk directly: index 1 is {20}.
        assertArrayEquals(new byte[]{20}, KeyUtils.getVirtualKeyValue(dKey, BigInteger.ONE));
        // Index 5 equals no stored chunk and three lie above it: 5 + "03" gives 8.
        assertArrayEquals(new byte[]{8}, KeyUtils.getVirtualKeyValue(dKey, BigInteger.valueOf(5)));
        // An index past the int range is computed too: 2^32 + 1 + "03" ends in byte 4.
        assertArrayEquals(new byte[]{4}, KeyUtils.getVirtualKeyValue(dKey, BigInteger.ONE.shiftLeft(32).add(BigInteger.ONE)));
    }

    @Test
    public void conformKeepsEachSpecWithinItsLimits() {
        // AESECBBCCipher's vector is fixed at 128 bits: smaller and larger come to a 16-byte key.
        AESECBBCCipher cipher = new AESECBBCCipher();
        assertEquals(16, cipher.generate_keys("k", 1, 0, 64, 1, 1, null, null).get(KeyType.SECRET).unpack().length);
        assertEquals(16, cipher.generate_keys("k", 1, 0, 512, 1, 1, null, null).get(KeyType.SECRET).unpack().length);
        // AESCBCCipherOLD's key is its phrase, padded to 16 bytes.
        assertEquals(16, new AESCBCCipherOLD().generate_keys("k", 0, 0, 128, 1, 1, null, null).get(KeyType.SECRET).unpack().length);
        // RSACipher takes exactly one turn; AESCipher's open maximum (-1) leaves turns as given.
        assertEquals(1, new RSACipher().generate_keys("", 0, 8, 1024, 1, 5, null, null).get(KeyType.PUBLIC).turns());
        assertEquals(9, new AESCipher().generate_keys("k", 3, 0, 128, 1, 9, null, null).get(KeyType.SECRET).turns());
    }
}
