// Stand-in for the ads SDK (not available here): the callback told when initialisation is done.
package adinit;

public interface InitCompleteListener {
    void onInitComplete(InitStatus initStatus);
}
