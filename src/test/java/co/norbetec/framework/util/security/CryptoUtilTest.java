/*
 * Exercises CryptoUtil end to end: AES round trips with and without password and salt, a SHA-1
 * digest, Triple DES with 16- and 12-byte keys, and the algorithm 3 retail MAC checked against a
 * computation done here with plain DES ciphers. It also covers key store loading and CMS signing
 * in both attached and detached form. One PKCS12 store, holding a fresh self-signed RSA key under
 * alias signer and password secret, is built once before all tests and shared as bytes.
 */
package co.norbetec.framework.util.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import co.norbetec.framework.exception.ResponseCodes;
import co.norbetec.framework.exception.ServiceException;

class CryptoUtilTest {

    /**
     * Serialized store written by makeKeyStore; the key store and signing tests each load it again
     * through CryptoUtil from these bytes.
     */
    private static byte[] storeBytes;

    @BeforeAll
    static void makeKeyStore() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // Generated on each run, so the tests rely only on verification against the matching
        // certificate, never on fixed signature bytes.
        KeyPair pair = generator.generateKeyPair();
        X500Principal name = new X500Principal("CN=Test Signer");
        Date now = new Date();
        // Self-signed: the same name is both issuer and subject, the certificate is signed by its
        // own private key, and it is valid from now for one day, 86,400,000 ms.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, now, new Date(now.getTime() + 86_400_000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty store; a KeyStore must be loaded before any entry
        // can be set.
        store.load(null, null);
        store.setKeyEntry("signer", pair.getPrivate(), "secret".toCharArray(), new Certificate[] {cert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The same password protects both the entry and the store, and the later loadKeyStore and
        // getKey calls rely on that.
        store.store(out, "secret".toCharArray());
        storeBytes = out.toByteArray();
    }

    @Test
    void aesRoundTripsAndHandlesTheWrongPassword() throws ServiceException {
        // The encrypted form must differ from the clear text and decrypt back only with the same
        // password and salt.
        String encrypted = CryptoUtil.encryptAES("IR820540102680020817909002", "password", "salt");
        assertNotEquals("IR820540102680020817909002", encrypted);
        assertEquals("IR820540102680020817909002", CryptoUtil.decryptAES(encrypted, "password", "salt"));
        // The one-argument forms must round-trip too, with newlines kept.
        assertEquals("line one\nline two\n", CryptoUtil.decryptAES(CryptoUtil.encryptAES("line one\nline two\n")));
        // Empty clear text is expected to give an empty string rather than a cipher text.
        assertEquals("", CryptoUtil.encryptAES("", "password", "salt"));

        // A wrong password must raise FAILED_TO_DECRYPT instead of returning garbled text. The
        // two-argument decrypt with a wrong password and encrypt with a null second argument also
        // throw ServiceException.
        ServiceException exception = assertThrows(ServiceException.class,
                () -> CryptoUtil.decryptAES(encrypted, "wrong password", "salt"));
        assertEquals(ResponseCodes.FAILED_TO_DECRYPT, exception.getCode());
        assertThrows(ServiceException.class, () -> CryptoUtil.decryptAES(encrypted, "wrong password"));
        assertThrows(ServiceException.class, () -> CryptoUtil.encryptAES("clear text", null));
    }

    @Test
    void digestsWithSha1() throws ServiceException {
        // SHA-1 of abc is the standard test vector, and encodeHexStr gives it in upper case.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", SecurityUtil.encodeHexStr(CryptoUtil.encryptSHA1("abc")));
    }

    @Test
    void tripleDesRoundTripsAndRejectsAnEmptyKey() throws ServiceException {
        byte[] key = Hex.decode("0123456789ABCDEFFEDCBA9876543210");
        byte[] clear = "PIN BLOCK 1234".getBytes(StandardCharsets.US_ASCII);
        String encrypted = CryptoUtil.encryptTripleDES(clear, key);
        // 14 ASCII bytes come back as 32 hex digits, two 8-byte blocks, so the clear text is
        // padded up to the block size.
        assertTrue(encrypted.matches("[0-9A-F]{32}"));
        assertArrayEquals(clear, CryptoUtil.decryptTripleDES(Hex.decode(encrypted), key));
        // A 12-byte key, the first 12 of the 16 bytes, must round-trip as well, while an empty key
        // throws FAILED_TO_ENCRYPT.
        byte[] twelveBytes = Arrays.copyOf(key, 12);
        assertArrayEquals(clear, CryptoUtil.decryptTripleDES(
                Hex.decode(CryptoUtil.encryptTripleDES(clear, twelveBytes)), twelveBytes));

        ServiceException exception = assertThrows(ServiceException.class,
                () -> CryptoUtil.encryptTripleDES(clear, new byte[0]));
        assertEquals(ResponseCodes.FAILED_TO_ENCRYPT, exception.getCode());
    }

    @Test
    void generatesTheRetailMac() throws Exception {
        String data = "0200 message of some blocks";
        byte[] key = Hex.decode("0123456789ABCDEFFEDCBA9876543210");
        // The 16-byte key splits into left and right 8-byte DES keys.
        SecretKeySpec left = new SecretKeySpec(Arrays.copyOfRange(key, 0, 8), "DES");
        SecretKeySpec right = new SecretKeySpec(Arrays.copyOfRange(key, 8, 16), "DES");

        // CBC under the left key over the zero-padded data, then the last block decrypted under
        // the right key and encrypted under the left.
        byte[] padded = Arrays.copyOf(data.getBytes(StandardCharsets.UTF_8), 32);
        // The 27-byte message is zero-padded to 32 bytes, four blocks; CBC with an all-zero IV
        // leaves the chained result in the last block.
        Cipher cbc = Cipher.getInstance("DES/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, left, new IvParameterSpec(new byte[8]));
        // Bytes 24 to 32 are the final CBC block, the only part the MAC uses.
        byte[] last = Arrays.copyOfRange(cbc.doFinal(padded), 24, 32);
        Cipher ecb = Cipher.getInstance("DES/ECB/NoPadding");
        ecb.init(Cipher.DECRYPT_MODE, right);
        last = ecb.doFinal(last);
        ecb.init(Cipher.ENCRYPT_MODE, left);

        // The key is passed in mixed case, so it must be read as hex of either case; the 8-byte
        // MAC comes back as 16 upper-case hex digits.
        assertEquals(Hex.toHexString(ecb.doFinal(last)).toUpperCase(),
                CryptoUtil.generateISO9797Alg3Mac(data, "0123456789abcdefFEDCBA9876543210"));
    }

    @Test
    void loadsAKeyStoreAndRejectsTheWrongPassword() throws Exception {
        // With the right password the store exposes the signer key entry, while a wrong password
        // throws ServiceException with the SERVICE code.
        KeyStore store = CryptoUtil.loadKeyStore(storeBytes, "PKCS12", "secret");
        assertTrue(store.isKeyEntry("signer"));

        ServiceException exception = assertThrows(ServiceException.class,
                () -> CryptoUtil.loadKeyStore(storeBytes, "PKCS12", "wrong"));
        assertEquals(ResponseCodes.SERVICE, exception.getCode());
    }

    @Test
    void signsAttachedAndDetached() throws Exception {
        KeyStore store = CryptoUtil.loadKeyStore(storeBytes, "PKCS12", "secret");
        // Alias and password match those used in makeKeyStore.
        PrivateKey key = (PrivateKey) store.getKey("signer", "secret".toCharArray());
        X509Certificate cert = (X509Certificate) store.getCertificate("signer");
        byte[] message = "transfer 1000".getBytes(StandardCharsets.UTF_8);
        // cmsSign takes the message as Base64 text and returns Base64, so both ends are converted
        // here.
        String b64Message = Base64.getEncoder().encodeToString(message);

        CMSSignedData attached = new CMSSignedData(
                Base64.getDecoder().decode(CryptoUtil.cmsSign(b64Message, key, cert, true)));
        // With true as the last argument, the content is embedded and comes back as the original
        // bytes.
        assertArrayEquals(message, (byte[]) attached.getSignedContent().getContent());
        assertVerifies(attached, cert);

        byte[] detachedBytes = Base64.getDecoder().decode(CryptoUtil.cmsSign(b64Message, key, cert, false));
        // Detached output carries no content, so verifying it needs the message bytes supplied
        // beside the signature.
        assertNull(new CMSSignedData(detachedBytes).getSignedContent());
        assertVerifies(new CMSSignedData(new CMSProcessableByteArray(message), detachedBytes), cert);
    }

    private static void assertVerifies(CMSSignedData signed, X509Certificate cert) throws Exception {
        // Only the first signer is checked. The verifier looks up the BC provider by name, so that
        // provider must be registered by the time this runs.
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)));
    }
}
