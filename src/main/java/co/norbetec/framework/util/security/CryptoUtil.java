/*
 * Static helpers for symmetric encryption, SHA-1 hashing, a DES-based MAC, keystore loading and
 * CMS signing. Public AES text encryption derives a 256-bit key from a password and salt with
 * PBKDF2 and runs CBC through UTF-8 writer and reader streams wrapped around cipher streams, with
 * Base64 as the outer text form; the shorter overloads fill in the class's internal password and
 * salt. Triple DES stretches a caller key to 24 bytes and runs ECB with zero-byte padding on a
 * fresh Bouncy Castle provider instance. The private encrypt/decrypt pair instead takes its AES
 * key from a JCEKS keystore resource and a fixed IV. Most failures are logged and rethrown as
 * ServiceException with a code for the operation; cmsSign also registers Bouncy Castle in the
 * JVM-wide provider list.
 */
package co.norbetec.framework.util.security;

import co.norbetec.framework.exception.ResponseCodes;
import co.norbetec.framework.exception.ServiceException;
import co.norbetec.framework.exception.ServiceExceptionType;
import co.norbetec.framework.util.GeneralUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.macs.ISO9797Alg3Mac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state, so each method rebuilds its cipher, key and streams on every call.
 */
public class CryptoUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(CryptoUtil.class);

    /**
     * Store and key passwords used only by getKeyStore and getSecretKey for the bundled keystore.
     */
    private static final char[] STORE_PASS = "STORE_PASSWORD_PLACEHOLDER".toCharArray();
    private static final char[] KEY_PASS = "KEY_PASSWORD_PLACEHOLDER".toCharArray();

    /**
     * Alias of the secret key entry read by getSecretKey.
     */
    private static final String ALIAS = "encks";
    /**
     * Decoded afresh by getInitializationVector for the private encrypt/decrypt pair only.
     */
    private static final String IV_BASE64 = "T86El4mqHmfFBOUbbWFT7w==";
    /**
     * Default PBKDF2 inputs for the shorter AES overloads; changing either makes text already
     * encrypted with the defaults undecryptable by them.
     */
    private static final String INTERNAL_PASSWORD = "INTERNAL_PASSWORD_PLACEHOLDER";
    private static final String INTERNAL_SALT = "INTERNAL_SALT_PLACEHOLDER";

    /**
     * The segment before the first slash, "AES", is reused as the key algorithm name via split.
     */
    public static final String AES_CBC_WITH_RANDOM_PADDING = "AES/CBC/PKCS5Padding";
    public static final String AES_ECB_WITH_RANDOM_PADDING = "AES/ECB/PKCS5Padding";

    /**
     * ZeroBytePadding is resolved from the Bouncy Castle provider passed to Cipher.getInstance.
     */
    public static final String DESEDE_ECB_ZERO_BYTE_PADDING = "DESede/ECB/ZeroBytePadding";

    /**
     * Output can be read back only by decryptAES(String) or an overload given the same internal
     * password and salt.
     */
    public static String encryptAES(String clearText) throws ServiceException {
        return encryptAES(clearText, INTERNAL_PASSWORD);
    }

    /**
     * The catch rethrows unchanged, so this behaves exactly like calling the three-argument form.
     */
    public static String encryptAES(String clearText, String password) throws ServiceException {
        try {
            return encryptAES(clearText, password, INTERNAL_SALT);
        } catch (ServiceException e) {
            throw e;
        }
    }

    /**
     * Null or empty input returns "" before any key derivation, and decryptAES maps "" back to "",
     * so the empty case round-trips.
     */
    public static String encryptAES(String clearText, String password, String salt) throws ServiceException {
        try {
            LOGGER.info("start encrypt in AesCryptoService to encrypt the credentials using AES 256");
            if (GeneralUtil.isNullOrEmpty(clearText))
                return "";
            // Key and IV both come from password and salt, so decryptAES must receive the same
            // pair to reproduce them.
            SecretKey secretKey = generateSecretKey(password, salt);
            Cipher cipher = Cipher.getInstance(CryptoUtil.AES_CBC_WITH_RANDOM_PADDING);
            // The IV uses the first 16 of the 32 derived key bytes, the AES block size.
            cipher.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(secretKey.getEncoded(), CryptoUtil.AES_CBC_WITH_RANDOM_PADDING.split("/")[0]),
                        new IvParameterSpec(secretKey.getEncoded(), 0, 16));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CipherOutputStream cipherOut = new CipherOutputStream(out, cipher);
            OutputStreamWriter writer = new OutputStreamWriter(cipherOut, StandardCharsets.UTF_8);
            writer.write(clearText);
            // Closing the writer flushes the UTF-8 encoder and closes the cipher stream, which
            // writes the final padded block; reading out before this would lose it. Example:
            // "hello" gives 5 bytes, padded to one 16-byte block, which Base64 turns into 24
            // characters.
            writer.close();
            LOGGER.info("The clear text just got encrypted");
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception ex) {
            LOGGER.error("Failed to encrypt: ", ex);
            throw new ServiceException(ResponseCodes.FAILED_TO_ENCRYPT, ServiceExceptionType.Internal_Server_Error);
        }
    }

    public static String decryptAES(String encryptedText) throws ServiceException {
        return decryptAES(encryptedText, INTERNAL_PASSWORD);
    }

    public static String decryptAES(String encryptedText, String password) throws ServiceException {
        try {
            return decryptAES(encryptedText, password, INTERNAL_SALT);
        } catch (ServiceException e) {
            throw e;
        }
    }

    /**
     * Expects the Base64 text produced by encryptAES with the same password and salt; malformed
     * Base64 throws inside the try and becomes FAILED_TO_DECRYPT.
     */
    public static String decryptAES(String encryptedText, String password, String salt) throws ServiceException {
        try {
            LOGGER.info("start decrypt in AesCryptoService  to decrypt the given cipher text using AES 256");
            if( GeneralUtil.isNullOrEmpty(encryptedText))
                return "";
            SecretKey secretKey = generateSecretKey(password, salt);
            Cipher cipher = Cipher.getInstance(CryptoUtil.AES_CBC_WITH_RANDOM_PADDING);
            cipher.init(Cipher.DECRYPT_MODE,
                        new SecretKeySpec(secretKey.getEncoded(), CryptoUtil.AES_CBC_WITH_RANDOM_PADDING.split("/")[0]),
                        new IvParameterSpec(secretKey.getEncoded(), 0, 16));
            ByteArrayInputStream in = new ByteArrayInputStream(Base64.getDecoder().decode(encryptedText));
            CipherInputStream cipherIn = new CipherInputStream(in, cipher);
            BufferedReader reader = new BufferedReader(new InputStreamReader(cipherIn, StandardCharsets.UTF_8));
            StringWriter clearText = new StringWriter();
            // Reading to end of stream makes the cipher stream finish the last block and remove
            // its padding before the text is decoded.
            reader.transferTo(clearText);
            LOGGER.info("The passed cipher text just got decrypted");
            return clearText.toString();
        } catch (Exception exc) {
            LOGGER.error("Failed to decrypt: ", exc);
            throw new ServiceException(ResponseCodes.FAILED_TO_DECRYPT, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * Returns the 20-byte SHA-1 digest of the UTF-8 bytes, not reversible text; a null argument
     * throws NullPointerException, which the catch does not cover.
     */
    public static byte[] encryptSHA1(String clearText) throws ServiceException {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            return sha1.digest(clearText.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException exc) {
            LOGGER.error("Failed to encrypt: ", exc);
            throw new ServiceException(ResponseCodes.FAILED_TO_ENCRYPT, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * The key is stretched by GetKeyBytes and the raw ciphertext is returned through
     * SecurityUtil.encodeHexStr.
     */
    public static String encryptTripleDES(byte[] value, byte[] key) throws ServiceException {
        try {
            final Cipher cipher = Cipher.getInstance(DESEDE_ECB_ZERO_BYTE_PADDING, new BouncyCastleProvider());
            cipher.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(GetKeyBytes(key), CryptoUtil.DESEDE_ECB_ZERO_BYTE_PADDING.split("/")[0]));
            // A null, empty or over-long key throws from GetKeyBytes and is reported as
            // FAILED_TO_ENCRYPT.
            return SecurityUtil.encodeHexStr(cipher.doFinal(value));
        } catch (Exception exc) {
            LOGGER.error("Failed to encrypt: ", exc);
            throw new ServiceException(ResponseCodes.FAILED_TO_ENCRYPT, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * Takes raw ciphertext bytes and returns raw bytes, so a caller holding the string from
     * encryptTripleDES must turn it back into bytes first.
     */
    public static byte[] decryptTripleDES(byte[] value, byte[] key) throws ServiceException {
        try {
            final Cipher cipher = Cipher.getInstance(CryptoUtil.DESEDE_ECB_ZERO_BYTE_PADDING, new BouncyCastleProvider());
            cipher.init(Cipher.DECRYPT_MODE,
                        new SecretKeySpec(GetKeyBytes(key), CryptoUtil.DESEDE_ECB_ZERO_BYTE_PADDING.split("/")[0]));
            return cipher.doFinal(value);
        } catch (Exception exc) {
            LOGGER.error("Failed to decrypt: ", exc);
            throw new ServiceException(ResponseCodes.FAILED_TO_DECRYPT, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * Computes an ISO 9797-1 algorithm 3 MAC over DES, with the key text converted by
     * SecurityUtil.HexFromString. Nothing is caught here, so a key length the MAC rejects or null
     * data propagates as an unchecked exception.
     */
    public static String generateISO9797Alg3Mac(String data, String key) {
        ISO9797Alg3Mac iso9797Alg3Mac = new ISO9797Alg3Mac(new DESEngine());
        iso9797Alg3Mac.init(new KeyParameter(SecurityUtil.HexFromString(key)));
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        iso9797Alg3Mac.update(dataBytes, 0, dataBytes.length);
        // Eight bytes is the DES block size and the full MAC length.
        byte[] out = new byte[8];
        iso9797Alg3Mac.doFinal(out, 0);
        return SecurityUtil.encodeHexStr(out);
    }

    // Expands the given key to 24 bytes by repeating its leading bytes
    private static byte[] GetKeyBytes(byte[] key) throws Exception {
        // Example: a 16-byte key K0..K15 fills slots 0..15, and slots 16..23 take K0..K7 through i
        // % 16; an 8-byte key appears three times. A key over 24 bytes overruns key24 in the first
        // loop and throws ArrayIndexOutOfBoundsException.
        if ((null != key) && (1 <= key.length)) {
            final int start = key.length;
            final byte[] key24 = new byte[24];

            for (int i = 0; i < start; i++)
                key24[i] = key[i];

            for (int i = start; i < 24; i++)
                key24[i] = key[i % start];

            return key24;
        }
        throw new Exception("key is null or empty!");
    }

    /**
     * Reopens the keystore on every call and reads the entry at ALIAS with KEY_PASS; an entry that
     * is not a secret key fails the cast inside the try and becomes FAILED_TO_LOAD_SECRET_KEY.
     */
    private static SecretKey getSecretKey() throws ServiceException {

        KeyStore keyStore = getKeyStore();

        try {
            return (SecretKey) keyStore.getKey(ALIAS, KEY_PASS);
        } catch (Exception ex) {
            LOGGER.error("Failed to load secret key: ", ex);
            throw new ServiceException(ResponseCodes.FAILED_TO_LOAD_SECRET_KEY, ServiceExceptionType.Internal_Server_Error);
        }

    }

    /**
     * JCEKS is the type used because it can hold secret-key entries, which getSecretKey casts to
     * SecretKey.
     */
    private static KeyStore getKeyStore() throws ServiceException {

        InputStream in = Thread.currentThread()
                .getContextClassLoader().getResourceAsStream("/encryption-ks.jks");

        try {

            KeyStore keyStore = KeyStore.getInstance("JCEKS");
            keyStore.load(in, STORE_PASS);

            return keyStore;
        } catch (Exception ex) {
            LOGGER.error("Failed to load keystore");
            throw new ServiceException(ResponseCodes.FAILED_TO_LOAD_KEYSTORE, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * Builds a new spec on each call from the constant, so no IV object is shared between ciphers.
     */
    private static IvParameterSpec getInitializationVector() {
        return new IvParameterSpec(Base64.getDecoder().decode(IV_BASE64));
    }

    /**
     * Returns raw ciphertext bytes, not Base64, using the keystore key rather than a
     * password-derived one.
     */
    private static byte[] encrypt(String clearText) throws ServiceException {
        try {

            LOGGER.info("start encrypt in AesCryptoService to encrypt the credentials using AES 256");

            Cipher cipher = Cipher.getInstance(AES_CBC_WITH_RANDOM_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), getInitializationVector());

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CipherOutputStream cipherOut = new CipherOutputStream(out, cipher);
            OutputStreamWriter writer = new OutputStreamWriter(cipherOut, StandardCharsets.UTF_8);
            writer.write(clearText);
            writer.close();
            LOGGER.info("The clear text just got encrypted");
            return out.toByteArray();

        } catch (Exception ex) {
            LOGGER.error("Failed to encrypt: ", ex);
            throw new ServiceException(ResponseCodes.FAILED_TO_ENCRYPT, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * Accepts only bytes produced by encrypt, since both sides use the same keystore key and fixed
     * IV.
     */
    private static String decrypt(byte[] cipherByteArray) throws ServiceException {
        try {

            LOGGER.info("start decrypt in AesCryptoService  to decrypt the given cipher text using AES 256");

            Cipher cipher = Cipher.getInstance(AES_CBC_WITH_RANDOM_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), getInitializationVector());

            ByteArrayInputStream in = new ByteArrayInputStream(cipherByteArray);
            CipherInputStream cipherIn = new CipherInputStream(in, cipher);
            BufferedReader reader = new BufferedReader(new InputStreamReader(cipherIn, StandardCharsets.UTF_8));
            StringWriter clearText = new StringWriter();
            reader.transferTo(clearText);
            LOGGER.info("The passed cipher text just got decrypted");
            return clearText.toString();

        } catch (Exception ex) {
            LOGGER.error("Failed to decrypt: ", ex);
            throw new ServiceException(ResponseCodes.FAILED_TO_DECRYPT, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * PBKDF2 with HMAC-SHA1, 1024 iterations and 256-bit length gives a 32-byte AES-256 key.
     * Either caught failure returns null, and callers then fail on getEncoded inside their own
     * try.
     */
    private static SecretKey generateSecretKey(String password, String salt) {
        final byte[] saltBytes = salt.getBytes(StandardCharsets.US_ASCII);
        SecretKeyFactory factory = null;
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A null password throws here, before the second try, and propagates to the caller's
        // catch.
        final KeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, 1024, 256);
        SecretKey secretKey = null;
        try {
            secretKey = factory != null ? factory.generateSecret(spec) : null;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return secretKey;
    }

    /**
     * The instance string names the keystore type. A null password throws NullPointerException
     * from toCharArray, which the multi-catch does not list, so it escapes unwrapped.
     */
    public static KeyStore loadKeyStore(byte[] storeFile, String instance, String password) throws ServiceException {
        try {
            final KeyStore keystore  = KeyStore.getInstance(instance);
            final InputStream is = new ByteArrayInputStream(storeFile);
            keystore.load(is, password.toCharArray());
            return keystore;
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            LOGGER.error("Failed to load keystore");
            throw new ServiceException(ResponseCodes.SERVICE, ServiceExceptionType.Internal_Server_Error);
        }
    }

    /**
     * Signs the Base64-decoded message bytes with SHA256withRSA and returns the DER-encoded CMS
     * SignedData as Base64, carrying cert as both signer and attached certificate.
     */
    public static String cmsSign(String b64Message, PrivateKey pk, X509Certificate cert, boolean attachMessage) throws ServiceException {
        try {
            // add the provider
            Security.addProvider(new BouncyCastleProvider());

            ArrayList certList = new ArrayList();
            certList.add(cert);
            CMSTypedData data = new CMSProcessableByteArray(org.bouncycastle.util.encoders.Base64.decode(b64Message));
            Store certs = new JcaCertStore(certList);
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();

            // Looking up the provider by the name "BC" depends on the addProvider call above; a
            // repeat addProvider does not register a second copy.
            ContentSigner shaSigner = new JcaContentSignerBuilder("SHA256withRSA").setProvider("BC").build(pk);

            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(shaSigner, cert));

            gen.addCertificates(certs);

            // With attachMessage true the message is embedded in the SignedData; with false the
            // signature is detached and the verifier must supply the content.
            CMSSignedData sigData = gen.generate(data, attachMessage);
            return Base64.getEncoder().encodeToString(sigData.getEncoded());

        } catch (Exception exc) {
            // Any failure, including bad Base64 or a key that does not match the algorithm,
            // becomes a ServiceException with the SERVICE code.
            LOGGER.error("Failed to sign date: ", exc);
            throw new ServiceException(ResponseCodes.SERVICE, ServiceExceptionType.Internal_Server_Error);
        }
    }
}
