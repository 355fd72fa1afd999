/*
 * Shows a two-column grid of tools and a row of fixed measuring buttons, and opens the matching
 * screen when one is tapped. Tapping a tab posts a tool type to the view model's toolType, and the
 * observer set up in initViewObservable swaps the adapter's list and the tab image to match. Each
 * launch runs through check. The camera-based screens start only from the callback of
 * PermissionUtils.askPermission, after the camera permission step has run.
 */
package com.valrobex.androidscanner.moudle.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.example.module_base.utils.permission.PermissionUtils
import com.ixravo.module_ruler.ui.activity.CycleRulerActivity
import com.ixravo.module_ruler.ui.activity.RangingActivity
import com.ixravo.module_ruler.ui.activity.RulerActivity
import com.ixravo.module_ruler.ui.activity.RulerByARCode
import com.valrobex.androidscanner.ListData
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.common.app.AppViewModelFactory
import com.valrobex.androidscanner.common.app.MyApplication
import com.valrobex.androidscanner.databinding.FragmentToolsBinding
import com.valrobex.androidscanner.moudle.main.adapter.ToolsAdapter
import com.valrobex.androidscanner.moudle.main.bean.ToolBean
import com.valrobex.androidscanner.moudle.main.model.ToolsVM
import com.valrobex.androidscanner.moudle.tools.CameraActivity
import com.example.module_base.utils.GsonUtils
import me.goldze.mvvmhabit.base.BaseFragment
import me.goldze.mvvmhabit.utils.SPUtils

class ToolsFragment : BaseFragment<FragmentToolsBinding, ToolsVM>(), ToolsAdapter.Callback {


    override fun initData() {
        super.initData()
        // Registers this fragment so grid taps reach clickItem. The adapter field is created with
        // the fragment, so it already exists here.
        adapter.setCallback(this)
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recycler.adapter = adapter
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_tools
    }

    override fun initVariableId(): Int {
        return 4
    }

    override fun initViewModel(): ToolsVM {
        // The factory is built from the application instance, so ToolsVM is created through
        // AppViewModelFactory rather than the default factory.
        val factory = AppViewModelFactory.getInstance(MyApplication.getInstance())
        return ViewModelProviders.of(this, factory).get(ToolsVM::class.java)
    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Runs on every toolType change while the fragment's lifecycle is active. Only
        // toolsTypeLife picks the life list, and any other value, including toolsTypeEngine, falls
        // to the engineering list.
        viewModel?.toolType?.observe(this) {
            if (it == toolsTypeLife) {
                adapter.setData(ListData.lifeTools)
                binding.tab.setImageResource(R.drawable.ic_tools_page_tab_life)
            } else {
                adapter.setData(ListData.enginTools)
                binding.tab.setImageResource(R.drawable.ic_tools_page_tab_engin)
            }
        }
    }


    val adapter = ToolsAdapter()

    override fun initEvent() {
        with(binding) {
            engin.setOnClickListener {
                // postValue hands the change to the main thread later, and the observer above then
                // updates the grid and tab image.
                viewModel?.toolType?.postValue(toolsTypeEngine)
            }

            life.setOnClickListener {
                viewModel?.toolType?.postValue(toolsTypeLife)
            }

            ruler.setOnClickListener {
                check {
                    startActivity(RulerActivity::class.java)
                }
            }

            circular.setOnClickListener {
                check {
                    // The ruler activity starts only inside the grant callback, so no launch
                    // happens unless askPermission invokes it.
                    PermissionUtils.askPermission(requireContext(),"开启摄像头拍摄测量的物体需要相机权限，是否前往授予？", listOf("android.permission.CAMERA")) {
                        startActivity(CycleRulerActivity::class.java)
                    }
                }
            }

            takeForHeight.setOnClickListener {
                check {
                    PermissionUtils.askPermission(requireContext(),"开启摄像头拍摄物体高度需要相机权限，是否前往授予？", listOf("android.permission.CAMERA")) {
                        startActivity(RangingActivity::class.java)
                    }

                }
            }

            arDistance.setOnClickListener {
                check {
                    val intent = Intent(requireContext(), RulerByARCode::class.java).apply {
                        // Both AR buttons open the same activity. Only this extra differs, set to
                        // 1 here and to 2 for the area button.
                        putExtra("measure_type_key", 1)
                    }
                    startActivity(intent)
                }
            }

            arArea.setOnClickListener {
                check {
                    val intent = Intent(requireContext(), RulerByARCode::class.java).apply {
                        putExtra("measure_type_key", 2)
                    }
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Runs the block at once with no condition. Every launch in this fragment passes through here.
     */
    private fun check(something: () -> Unit) {
        something.invoke()
    }

    // Counts uses per user; returns false once three uses are reached
    private fun addCount(userid: Int, spUtils: SPUtils): Boolean {
        // Treats -1 as no stored count. Traced per user: the first call stores 1, and the next two
        // raise it to 2 and then 3, each returning true. From the fourth call on, it returns false
        // and stores nothing.
        return if (spUtils.getInt("count$userid") == -1) {
            spUtils.put("count$userid", 1)
            true
        } else if (spUtils.getInt("count$userid") < 3
        ) {
            spUtils.put("count$userid", spUtils.getInt("count$userid") + 1)
            true
        } else {
            false
        }
    }

    override fun clickItem(bean: ToolBean) {
        check {
            PermissionUtils.askPermission(requireContext(),"该功能需要相机权限以拍摄图片，是否前往授权？", listOf("android.permission.CAMERA")) {
                val intent = Intent(requireContext(), CameraActivity::class.java).apply {
                    // The whole bean travels as a JSON string under bean_info_key, so the
                    // receiving screen must parse the same ToolBean shape.
                    val beanStr = GsonUtils.toJson(bean)
                    putExtra("bean_info_key", beanStr)
                }
                startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * These values are what toolType carries between the tab clicks and the observer.
         */
        const val toolsTypeEngine = 0
        const val toolsTypeLife = 1
    }
}
