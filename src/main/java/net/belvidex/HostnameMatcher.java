/*
 * Checks that a TLS peer's leaf certificate names the requested host. verify takes the first peer
 * certificate and passes it to matchesCertificate. That method compares IP literals against the
 * certificate's iPAddress subject alternative names and other hosts against its dNSName names,
 * allowing one leading wildcard label. Names in the certificate subject are not consulted, and an
 * SSL error gives false.
 */
package net.belvidex;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import netutil.HostUtil;

public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    public static List<String> collectAltNames(X509Certificate x509Certificate) {
        // Types 7 and 2 are the X.509 iPAddress and dNSName general-name tags, and IP entries come
        // first in the result.
        List<String> ipAddresses = altNamesOfType(x509Certificate, 7);
        List<String> dnsNames = altNamesOfType(x509Certificate, 2);
        List<String> altNames = new ArrayList<>(ipAddresses.size() + dnsNames.size());
        altNames.addAll(ipAddresses);
        altNames.addAll(dnsNames);
        return altNames;
    }

    public static List<String> altNamesOfType(X509Certificate x509Certificate, int type) {
        List<String> altNames = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator<List<?>> it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                List<?> entry = it.next();
                // Entries that are null or have fewer than two elements are skipped; for these two
                // types the second element is the name as a string.
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType == null || type != entryType) {
                        continue;
                    }
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        altNames.add(altName);
                    }
                }
            }
            return altNames;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    public boolean matchesCertificate(String host, X509Certificate x509Certificate) {
        return HostUtil.isIpAddress(host) ? matchesIpAddress(host, x509Certificate) : matchesHostname(host, x509Certificate);
    }

    public final boolean matchesHostname(String hostname, X509Certificate x509Certificate) {
        // Lowercased here because matchesPattern lowercases only the pattern, so anyone calling
        // matchesPattern directly must pass a lowercase hostname.
        String lowerHostname = hostname.toLowerCase(Locale.US);
        for (String pattern : altNamesOfType(x509Certificate, 2)) {
            if (matchesPattern(lowerHostname, pattern)) {
                return true;
            }
        }
        return false;
    }

    public final boolean matchesIpAddress(String ipAddress, X509Certificate x509Certificate) {
        List<String> ipAddresses = altNamesOfType(x509Certificate, 7);
        int size = ipAddresses.size();
        for (int i = 0; i < size; i++) {
            // Compared as text, ignoring case, so the address must be written the same way as in
            // the certificate.
            if (ipAddress.equalsIgnoreCase(ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesPattern(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Both sides get a trailing dot, so "example.com" and "example.com." compare equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + '.';
        }
        String lowerPattern = pattern.toLowerCase(Locale.US);
        if (!lowerPattern.contains("*")) {
            return hostname.equals(lowerPattern);
        }
        // Only a single leading "*." wildcard is accepted
        if (!lowerPattern.startsWith("*.") || lowerPattern.indexOf('*', 1) != -1 || hostname.length() < lowerPattern.length() || "*.".equals(lowerPattern)) {
            return false;
        }
        // The pattern minus its '*' is the required suffix, so "*.example.com." gives
        // ".example.com.".
        String suffix = lowerPattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        // The wildcard must not span more than one label
        int wildcardLength = hostname.length() - suffix.length();
        // Example: "a.example.com." leaves wildcardLength 1 and has no dot before index 1, so it
        // matches; "b.a.example.com." leaves 3 and has a dot at index 1, so it does not.
        return wildcardLength <= 0 || hostname.lastIndexOf('.', wildcardLength - 1) == -1;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // getPeerCertificates throws SSLPeerUnverifiedException, an SSLException, when the
            // peer was not verified, and that case ends as false.
            return matchesCertificate(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
