// Stand-in for the ads SDK (not available here): the status handed to InitCompleteListener.
package adinit;

public class InitStatus {
}
