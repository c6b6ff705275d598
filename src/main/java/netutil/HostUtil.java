package netutil;

/**
 * Tells IP address literals from host names without any lookup.
 */
public class HostUtil {

    /**
     * True for an IPv4 dotted quad (each part 0-255) or an IPv6 literal (eight groups of one to
     * four hex digits, one "::" standing for a run of zero groups, a dotted quad allowed as the
     * last two groups). False for host names.
     */
    public static boolean isIpAddress(String host) {
        if (host == null || host.length() == 0) {
            return false;
        }
        return host.indexOf(':') == -1 ? isIpv4(host) : isIpv6(host);
    }

    private static boolean isIpv4(String host) {
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // No sign, no leading zero and at most three digits, so 0-255 alone is accepted.
            if (!part.matches("0|[1-9][0-9]{0,2}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    private static boolean isIpv6(String host) {
        int compressed = host.indexOf("::");
        if (compressed != host.lastIndexOf("::")
                || (host.startsWith(":") && compressed != 0)
                || (host.endsWith(":") && compressed != host.length() - 2)) {
            return false;
        }
        String[] groups = host.split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];
            if (group.length() == 0) {
                continue;
            }
            if (i == groups.length - 1 && group.indexOf('.') != -1) {
                if (!isIpv4(group)) {
                    return false;
                }
                count += 2;
            } else if (group.matches("[0-9a-fA-F]{1,4}")) {
                count++;
            } else {
                return false;
            }
        }
        return compressed == -1 ? count == 8 : count < 8;
    }
}
