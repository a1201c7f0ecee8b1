/*
 * Overrides Robolectric's package manager so that `getPackageArchiveInfo` reports v1 jar
 * signatures when the caller sets `GET_SIGNATURES`. Robolectric parses the archive without that
 * flag. Afterwards the archive is reopened as a verifying `JarFile`, and every content entry is
 * read through so that its certificates become available. A signature list is returned only when
 * every content entry carries the same signer chain; any other outcome leaves `signatures` null.
 */
package com.welsara.ssenterprise;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's package manager reads a package file's v1 (jar) signatures, as a phone's does: Robolectric's
 * own parse reads none. Named in robolectric.properties, so the start and every test have it.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        // The flag is cleared for the parent call, so the signatures come only from the
        // verification below. They are filled only when the parse succeeded and the caller asked
        // for them.
        PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
        if (info != null && (flags & PackageManager.GET_SIGNATURES) != 0) {
            info.signatures = signatures(archiveFilePath);
        }
        return info;
    }

    /** The signers that the JDK's jar verification finds on every entry; null when unsigned or not verified. */
    private static Signature[] signatures(String path) {
        // This stays null until the first content entry is checked, and after that it holds the
        // chain that every later entry must match.
        Certificate[] signers = null;
        byte[] buffer = new byte[8192];
        // With `verify` set to true, each entry's digest is checked as its stream is read, and a
        // mismatch surfaces as a `SecurityException`.
        try (JarFile jar = new JarFile(path, true)) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                // Directories and the signature files under META-INF are not themselves signed
                // entries, so they are left out of the comparison.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // the certificates are known once the entry is read to its end
                    }
                }
                Certificate[] certs = entry.getCertificates();
                // One unsigned entry, or one whose chain differs (`Arrays.equals` is
                // order-sensitive), makes the whole archive count as unsigned.
                if (certs == null || (signers != null && !Arrays.equals(certs, signers))) {
                    return null;
                }
                signers = certs;
            }
            // An archive whose only entries are directories or META-INF files yields null.
            if (signers == null) {
                return null;
            }
            Signature[] out = new Signature[signers.length];
            for (int i = 0; i < signers.length; i++) {
                // Each platform `Signature` wraps the DER encoding of one certificate, in the
                // signer order found above.
                out[i] = new Signature(signers[i].getEncoded());
            }
            return out;
        } catch (IOException | SecurityException | CertificateEncodingException e) {
            return null;
        }
    }
}
