package net.belvidex;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;

public class HostnameMatcherTest {
    private final HostnameMatcher matcher = HostnameMatcher.INSTANCE;

    private static SSLSession session(boolean verified) throws Exception {
        // san-cert.pem (keytool): DNS example.com, *.wild.example.com, 10.0.0.2; IP 10.0.0.1, 2001:db8:1:2:3:4:5:6
        Certificate leaf = CertificateFactory.getInstance("X.509")
                .generateCertificate(HostnameMatcherTest.class.getResourceAsStream("san-cert.pem"));
        // Every SSLSession method on the proxy returns the certificate array, or throws, so the
        // matcher may only call methods that return Certificate[]. Any other return type would
        // fail with ClassCastException.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    if (!verified) {
                        throw new SSLPeerUnverifiedException("none");
                    }
                    return new Certificate[]{leaf};
                });
    }

    @Test
    public void verifyMatchesLeafAltNames() throws Exception {
        SSLSession session = session(true);
        String[] accepted = {"example.com", "Example.COM.", "a.wild.example.com", "10.0.0.1", "2001:DB8:1:2:3:4:5:6"};
        String[] rejected = {"other.com", "wild.example.com", "a.b.wild.example.com", "10.0.0.2", "10.0.0.3"};
        for (String host : accepted) {
            assertEquals(host, true, matcher.verify(host, session));
        }
        for (String host : rejected) {
            assertEquals(host, false, matcher.verify(host, session));
        }
        assertEquals(false, matcher.verify("example.com", session(false)));
    }

    @Test
    public void wildcardIsOneLeadingLabelOnly() {
        assertEquals(true, matcher.matchesPattern("x.example.com.", "*.EXAMPLE.com"));
        // A pattern made only of "*." matches nothing. Two wildcards are refused, and so is a
        // wildcard inside a label such as "a*".
        assertEquals(false, matcher.matchesPattern("com", "*."));
        assertEquals(false, matcher.matchesPattern("a.b.com", "*.*.com"));
        assertEquals(false, matcher.matchesPattern("ab.com", "a*.com"));
        assertEquals(false, matcher.matchesPattern("a.com..", "a.com"));
    }
}
