/*
 * Shows a centered popup with four icon checkboxes that behave as a single choice. It preselects
 * the number given to the constructor and, on confirm, returns the chosen number through
 * onIconSelected. Each box's listener clears the other three when that box becomes checked, so at
 * most one box stays checked. Unchecking a box touches nothing else, so it is possible for no box
 * to be checked. Confirm closes the popup, then maps the checked box to 1 through 4, or to 0 when
 * none is checked.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import cn.torvorio.library_utils.utils.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.weltario.spacex.R
import com.weltario.spacex.databinding.DialogSelectIconBinding

class IconSelectDialog(
    context: Context
) : CenterPopupView(context) {

    /**
     * Values 1 to 4 preselect a box. Zero or any other value leaves all four unchecked.
     */
    private var selectedIcon :Int = 0
    private var onIconSelected :((Int)->Unit)?= null

    private lateinit var binding: DialogSelectIconBinding

    /**
     * The one-argument constructor leaves selectedIcon at 0 and the callback null.
     */
    constructor(context: Context, selectedIcon: Int, onIconSelected: (Int)->Unit) : this(context) {
        this.selectedIcon = selectedIcon
        this.onIconSelected = onIconSelected
    }

    override fun onCreate() {
        binding = DialogSelectIconBinding.bind(popupImplView)

        binding.tvSelectIconCancel.setOnClickListener { onCancelClicked(it) }
        binding.tvSelectIconConfirm.setOnClickListener { onConfirmClicked(it) }
        // Listeners are attached before the preselection below. Checking box 3 there therefore
        // runs its listener, which clears the other boxes.
        binding.rbIcon1.setOnCheckedChangeListener { buttonView, isChecked -> onIcon1CheckedChanged(buttonView,isChecked) }
        binding.rbIcon2.setOnCheckedChangeListener { buttonView, isChecked -> onIcon2CheckedChanged(buttonView,isChecked) }
        binding.rbIcon3.setOnCheckedChangeListener { buttonView, isChecked -> onIcon3CheckedChanged(buttonView,isChecked) }
        binding.rbIcon4.setOnCheckedChangeListener { buttonView, isChecked -> onIcon4CheckedChanged(buttonView,isChecked) }
        when(selectedIcon){
            1->binding.rbIcon1.isChecked = true
            2->binding.rbIcon2.isChecked = true
            3->binding.rbIcon3.isChecked = true
            4->binding.rbIcon4.isChecked = true
            else->{}
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        dismiss()
        // Boxes are tested in order 1 to 4. For example, box 3 checked gives 3, and no box checked
        // gives 0.
        val iconType = if(binding.rbIcon1.isChecked){
            1
        }else if(binding.rbIcon2.isChecked){
            2
        }else if(binding.rbIcon3.isChecked){
            3
        }else if(binding.rbIcon4.isChecked){
            4
        }else{
            0
        }
        onIconSelected?.invoke(iconType)
    }

    /**
     * Setting the other boxes to false fires their listeners with isChecked false. Those listeners
     * do nothing, so the changes do not cascade.
     */
    private fun onIcon1CheckedChanged(buttonView: CompoundButton, isChecked: Boolean){
        if(isChecked){
            binding.rbIcon2.isChecked = false
            binding.rbIcon3.isChecked = false
            binding.rbIcon4.isChecked = false
        }
    }
    private fun onIcon2CheckedChanged(buttonView: CompoundButton, isChecked: Boolean){
        if(isChecked){
            binding.rbIcon1.isChecked = false
            binding.rbIcon3.isChecked = false
            binding.rbIcon4.isChecked = false
        }

    }
    private fun onIcon3CheckedChanged(buttonView: CompoundButton, isChecked: Boolean){
        if(isChecked){
            binding.rbIcon1.isChecked = false
            binding.rbIcon2.isChecked = false
            binding.rbIcon4.isChecked = false
        }

    }
    private fun onIcon4CheckedChanged(buttonView: CompoundButton, isChecked: Boolean){
        if(isChecked){
            binding.rbIcon1.isChecked = false
            binding.rbIcon2.isChecked = false
            binding.rbIcon3.isChecked = false
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_icon
    }

    override fun getMaxHeight(): Int {
        // Caps the popup at half the screen height.
        return ScreenUtils.getScreenHeight(context) / 2
    }

}
