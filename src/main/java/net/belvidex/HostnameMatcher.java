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

/**
 * Checks that the leaf certificate's subject alternative names cover the requested host. The
 * subject common name is never consulted.
 */
public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    /**
     * IP entries come first, then DNS entries.
     */
    public static List<String> collectAltNames(X509Certificate x509Certificate) {
        List<String> ipAddresses = altNamesOfType(x509Certificate, 7);
        List<String> dnsNames = altNamesOfType(x509Certificate, 2);
        ArrayList arrayList = new ArrayList(ipAddresses.size() + dnsNames.size());
        arrayList.addAll(ipAddresses);
        arrayList.addAll(dnsNames);
        return arrayList;
    }

    /**
     * type is the X.509 GeneralName tag: 2 for dNSName, 7 for iPAddress. Entries with a missing
     * tag or value are skipped. A parse failure yields an empty list, so nothing matches.
     */
    public static List<String> altNamesOfType(X509Certificate x509Certificate, int type) {
        List<String> arrayList = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator<List<?>> it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                List<?> next = it.next();
                if (next != null && next.size() >= 2) {
                    Integer num = (Integer) next.get(0);
                    if (num == null || type != num.intValue()) {
                        continue;
                    }
                    String str = (String) next.get(1);
                    if (str != null) {
                        arrayList.add(str);
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    public boolean matchesCertificate(String str, X509Certificate x509Certificate) {
        return HostUtil.isIpAddress(str) ? matchesIpAddress(str, x509Certificate) : matchesHostname(str, x509Certificate);
    }

    public final boolean matchesHostname(String str, X509Certificate x509Certificate) {
        // Locale.US keeps lower-casing independent of the device locale.
        String lowerCase = str.toLowerCase(Locale.US);
        for (String str2 : altNamesOfType(x509Certificate, 2)) {
            if (matchesPattern(lowerCase, str2)) {
                return true;
            }
        }
        return false;
    }

    public final boolean matchesIpAddress(String ipAddress, X509Certificate x509Certificate) {
        List<String> ipAddresses = altNamesOfType(x509Certificate, 7);
        int size = ipAddresses.size();
        for (int i = 0; i < size; i++) {
            // Plain text comparison. Ignoring case lets hex digits in IPv6 text match in either
            // case.
            if (ipAddress.equalsIgnoreCase(ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesPattern(String hostname, String pattern) {
        // Empty names, a leading dot or a trailing ".." are rejected outright.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Adding a final dot makes "example.com" and "example.com." compare equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + '.';
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        if (!lowerCase.contains("*")) {
            return hostname.equals(lowerCase);
        }
        // Only a single leading "*." wildcard is accepted
        if (!lowerCase.startsWith("*.") || lowerCase.indexOf(42, 1) != -1 || hostname.length() < lowerCase.length() || "*.".equals(lowerCase)) {
            return false;
        }
        // 42 is '*'. The pattern minus its '*' is the required suffix, so "*.example.com." gives
        // ".example.com.".
        String substring = lowerCase.substring(1);
        if (!hostname.endsWith(substring)) {
            return false;
        }
        // The wildcard must not span more than one label
        int length = hostname.length() - substring.length();
        return length <= 0 || hostname.lastIndexOf(46, length - 1) == -1;
    }

    @Override
    public boolean verify(String str, SSLSession session) {
        try {
            // Only the first peer certificate, the leaf, is checked. A session without verified
            // peer certificates throws an SSLException subtype and yields false.
            return matchesCertificate(str, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
