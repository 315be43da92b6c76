package my.com.pelviza.asialive.ui;

class BaseActivity$4$1 implements Runnable {
    final BaseActivity$4 parent;
    final int position;

    BaseActivity$4$1(BaseActivity$4 listener, int val) {
        parent = listener;
        position = val;
    }

    @Override
    public void run() {
        // Forwards the tag id captured at click time to onDrawerItemSelected.
        parent.activity.onDrawerItemSelected(position);
    }
}
