package my.com.pelviza.asialive.ui;

import android.view.View;

class AccountFragment$1 implements View.OnClickListener {
   AccountFragment fragment;
   @Override
   public void onClick(View view){
       SubscribeActivity.startWithTransition(fragment.h(), view);
       ((BaseActivity)fragment.h()).closeDrawer(8388611);
   }
}
