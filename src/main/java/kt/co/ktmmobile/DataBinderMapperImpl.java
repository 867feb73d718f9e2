/*
 * Maps five data-binding layouts to their binding classes. A static table turns a layout resource
 * ID into a binding type from 1 to 5. getDataBinder checks the root view's tag against
 * "layout/<name>_0", collects the layout's views with AppDataBinding.mapBindings, builds the
 * binding and primes it before returning. getLayoutId and convertBrIdToString translate through
 * lookup tables in n1.
 */
package kt.co.ktmmobile;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import n1.BrIdLookup;
import n1.LayoutIdLookup;

import p1.ActivityPincodeBindingImpl;
import p1.AppDataBinding;
import p1.CommonAlertDialogBinding;
import p1.IntroActivityBindingImpl;
import p1.MainActivityBindingImpl;
import p1.PermissionDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
   /**
    * Maps a layout resource ID to a binding type. SparseIntArray.get returns 0 for an ID not in
    * the table, and getDataBinder treats 0 as no binding.
    */
   public static final SparseIntArray layoutIds;

   static {
      SparseIntArray ids = new SparseIntArray(5);
      layoutIds = ids;
      ids.put(R.layout.activity_intro, 1);
      layoutIds.put(R.layout.activity_main, 2);
      layoutIds.put(R.layout.activity_pincode, 3);
      layoutIds.put(R.layout.dialog_common_alert, 4);
      layoutIds.put(R.layout.dialog_permission, 5);
   }

   /**
    * Returns a one-element list holding the data binding library's base-adapters mapper, so its
    * bindings are consulted alongside this app's.
    */
   public final List collectDependencies() {
      ArrayList dependencies = new ArrayList(1);
      dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return dependencies;
   }

   public final String convertBrIdToString(int brId) {
      return BrIdLookup.keys.get(brId);
   }

   public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      int bindingType = layoutIds.get(layoutId);
      if(bindingType > 0) {
         // The tag tells which layout the view came from, so a view without one fails here with
         // RuntimeException before its type is checked.
         Object tag = view.getTag();
         if(tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         IntroActivityBindingImpl introBinding;
         if(bindingType != 1) {
            if(bindingType == 2) {
               if(!"layout/activity_main_0".equals(tag)) {
                  throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
               }

               // Slot 1 is cast to WebView and slot 0 to FrameLayout; a view of any other type in
               // either slot throws ClassCastException.
               Object[] bindings = AppDataBinding.mapBindings(component, view, 2, MainActivityBindingImpl.viewsWithIds);
               MainActivityBindingImpl mainBinding = new MainActivityBindingImpl(component, view, (WebView)bindings[1], (FrameLayout)bindings[0]);
               // -1L sets every bit of the 64-bit dirty mask, so all bound fields count as changed
               // before invalidateAll is called.
               mainBinding.dirtyFlags = -1L;
               // Clearing the layout tag and then calling setRootTag(view) ties the view to this
               // binding; each binding below is primed with the same four steps.
               mainBinding.rootLayout.setTag(null);
               mainBinding.setRootTag(view);
               mainBinding.invalidateAll();
               return mainBinding;
            } else if(bindingType == 3) {
               if(!"layout/activity_pincode_0".equals(tag)) {
                  throw new IllegalArgumentException("The tag for activity_pincode is invalid. Received: " + tag);
               }

               // activity_pincode maps 20 slots: slot 0 is the ConstraintLayout root whose tag is
               // cleared, and the constructor takes an ImageButton, a LinearLayout and fifteen
               // TextViews from other slots.
               Object[] bindings = AppDataBinding.mapBindings(component, view, 20, ActivityPincodeBindingImpl.viewsWithIds);
               ActivityPincodeBindingImpl pincodeBinding = new ActivityPincodeBindingImpl(component, view, (ImageButton)bindings[18], (TextView)bindings[19], (TextView)bindings[7], (TextView)bindings[8], (TextView)bindings[17], (TextView)bindings[9], (TextView)bindings[10], (TextView)bindings[11], (TextView)bindings[12], (TextView)bindings[13], (TextView)bindings[14], (TextView)bindings[15], (TextView)bindings[16], (LinearLayout)bindings[4], (TextView)bindings[5], (TextView)bindings[3], (TextView)bindings[2]);
               pincodeBinding.dirtyFlags = -1L;
               ((ConstraintLayout)bindings[0]).setTag(null);
               pincodeBinding.setRootTag(view);
               pincodeBinding.invalidateAll();
               return pincodeBinding;
            } else if(bindingType == 4) {
               if(!"layout/dialog_common_alert_0".equals(tag)) {
                  throw new IllegalArgumentException("The tag for dialog_common_alert is invalid. Received: " + tag);
               }

               Object[] bindings = AppDataBinding.mapBindings(component, view, 4, CommonAlertDialogBinding.viewsWithIds);
               CommonAlertDialogBinding alertBinding = new CommonAlertDialogBinding(component, view, (TextView)bindings[2], (TextView)bindings[1], (TextView)bindings[3]);
               alertBinding.dirtyFlags = -1L;
               ((LinearLayout)bindings[0]).setTag(null);
               alertBinding.setRootTag(view);
               alertBinding.invalidateAll();
               return alertBinding;
            } else if(bindingType == 5) {
               if(!"layout/dialog_permission_0".equals(tag)) {
                  throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tag);
               }

               // dialog_permission maps 13 slots; the binding receives three TextViews from slots
               // 12, 10 and 11 and three LinearLayouts from slots 5, 3 and 4.
               Object[] bindings = AppDataBinding.mapBindings(component, view, 13, PermissionDialogBinding.viewsWithIds);
               PermissionDialogBinding permissionBinding = new PermissionDialogBinding(component, view, (TextView)bindings[12], (TextView)bindings[10], (TextView)bindings[11], (LinearLayout)bindings[5], (LinearLayout)bindings[3], (LinearLayout)bindings[4]);
               permissionBinding.dirtyFlags = -1L;
               ((ConstraintLayout)bindings[0]).setTag(null);
               permissionBinding.setRootTag(view);
               permissionBinding.invalidateAll();
               return permissionBinding;
            } else {
               introBinding = null;
            }
         } else {
            if(!"layout/activity_intro_0".equals(tag)) {
               throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
            }

            // Type 1 is activity_intro: 5 slots are mapped, slot 0 is the FrameLayout root and
            // slot 1 is the FrameLayout passed to the binding.
            Object[] bindings = AppDataBinding.mapBindings(component, view, 5, IntroActivityBindingImpl.viewsWithIds);
            introBinding = new IntroActivityBindingImpl(component, view, (FrameLayout)bindings[1]);
            introBinding.dirtyFlags = -1L;
            ((FrameLayout)bindings[0]).setTag(null);
            introBinding.setRootTag(view);
            introBinding.invalidateAll();
            return introBinding;
         }

         return introBinding;
      } else {
         // The layout is not in the table (bindingType 0), so no binding is built and the view's
         // tag is never read.
         return null;
      }
   }

   /**
    * Overload for an array of root views. It builds none of the five layouts: it throws only when
    * the views are non-empty, the layout is known and the first view has no tag, and otherwise
    * returns null.
    */
   public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      if(views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
         throw new RuntimeException("view must have a tag");
      } else {
         return null;
      }
   }

   /**
    * Returns 0 for a null tag or for one missing from LayoutIdLookup.keys, and otherwise the
    * mapped layout ID, unboxed.
    */
   public final int getLayoutId(String tag) {
      if(tag == null) {
         return 0;
      } else {
         Integer id = LayoutIdLookup.keys.get(tag);
         return id == null?0:id.intValue();
      }
   }
}
