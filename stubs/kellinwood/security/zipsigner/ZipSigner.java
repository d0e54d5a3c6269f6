// Stand-in for kellinwood.security.zipsigner.ZipSigner (the zipsigner library, which no Maven
// repository serves). Own code with only the members this project calls; the signing itself is
// handed to the served com.android.tools.build:apksig (APK signature schemes v1 and v2).
package kellinwood.security.zipsigner;

import android.content.Context;

import com.android.apksig.ApkSigner;
import com.android.apksig.apk.ApkFormatException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kellinwood.zipio.ZioEntry;
import kellinwood.zipio.ZipOutput;

import org.apache.commons.io.FileUtils;

public class ZipSigner {

    /**
     * Option key: the value written as "Created-By" into the v1 signature's MANIFEST.MF.
     */
    public static final String OPTION_CREATED_BY = "Created-By";

    /**
     * Signature scheme v2 needs to know the lowest platform the archive is meant for; apksig reads
     * it from AndroidManifest.xml, and an archive without one is signed as if for this level.
     */
    private static final int MIN_SDK_WITHOUT_MANIFEST = 14;

    private final Map<String, String> options;

    public ZipSigner(Map<String, String> options) {
        this.options = options;
    }

    /**
     * Loads the key and certificate chain under alias from the key store (the first alias when
     * alias is null; keyPassword null means the store password), then writes entries into output
     * and signs the finished archive. A wrong store password gives IOException, a wrong key
     * password UnrecoverableKeyException, an unknown alias IllegalArgumentException. apksig picks
     * the digest and signature algorithms from the key and the minimum SDK, so
     * signatureAlgorithm is not used.
     */
    public void signZip(Context context, InputStream keyStoreStream, String keyStoreType,
                        char[] storePassword, String alias, char[] keyPassword,
                        String signatureAlgorithm, Map<String, ZioEntry> entries, ZipOutput output)
            throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(keyStoreStream, storePassword);
        if (alias == null) {
            alias = keyStore.aliases().nextElement();
        }
        if (!keyStore.isKeyEntry(alias)) {
            throw new IllegalArgumentException("No key entry with alias: " + alias);
        }
        Key key = keyStore.getKey(alias, keyPassword != null ? keyPassword : storePassword);
        List<X509Certificate> certificates = new ArrayList<>();
        for (Certificate certificate : keyStore.getCertificateChain(alias)) {
            certificates.add((X509Certificate) certificate);
        }
        signZip(context, (PrivateKey) key, certificates, entries, output);
    }

    /**
     * Writes entries into output (entries written to it before stay), closes it, and signs the
     * archive in place with APK signature schemes v1 and v2.
     */
    public void signZip(Context context, PrivateKey privateKey, List<X509Certificate> certificates,
                        Map<String, ZioEntry> entries, ZipOutput output)
            throws IOException, GeneralSecurityException {
        boolean hasManifest = false;
        if (entries != null) {
            for (ZioEntry entry : entries.values()) {
                output.write(entry);
            }
        }
        hasManifest = output.contains("AndroidManifest.xml");
        output.close();

        File signedFile = output.getFile();
        File unsignedFile = File.createTempFile("unsigned", ".zip",
                context != null ? context.getCacheDir() : null);
        try {
            FileUtils.copyFile(signedFile, unsignedFile);
            ApkSigner.SignerConfig signerConfig = new ApkSigner.SignerConfig.Builder(
                    "CERT", privateKey, certificates).build();
            // Unlike kellinwood's ZipSigner, which writes only a JAR (v1) signature, the archive
            // also gets an APK Signature Scheme v2 block here. That block covers the whole file,
            // so nothing may change the output after signing.
            ApkSigner.Builder builder = new ApkSigner.Builder(Collections.singletonList(signerConfig))
                    .setInputApk(unsignedFile)
                    .setOutputApk(signedFile)
                    .setV1SigningEnabled(true)
                    .setV2SigningEnabled(true)
                    .setV3SigningEnabled(false)
                    .setV4SigningEnabled(false);
            if (options != null && options.get(OPTION_CREATED_BY) != null) {
                builder.setCreatedBy(options.get(OPTION_CREATED_BY));
            }
            if (!hasManifest) {
                builder.setMinSdkVersion(MIN_SDK_WITHOUT_MANIFEST);
            }
            builder.build().sign();
        } catch (ApkFormatException e) {
            throw new IOException(e);
        } finally {
            FileUtils.deleteQuietly(unsignedFile);
        }
    }
}
