package app.discern.card;

import com.valrobex.androidscanner.discern.activity.TableDiscernActivity;

import ll11Ilii1i.IIIiliIIIi_2;
import ll11Ilii1i.IIllIIIllI.IIil111llI_2;

// 读取本地文件失败时提示并关闭页面
@ll11Ilii1i.IIllIIIllI.l1li1l1ill.iI1I1ilI1i.I1lIIlilli_2(c = "com.valrobex.androidscanner.discern.activity.TableDiscernActivity$getLocalFile$2", f = "TableDiscernActivity.kt", l = {}, m = "invokeSuspend")
public final class LoadLocalFileCoroutine extends ll11Ilii1i.IIllIIIllI.l1li1l1ill.iI1I1ilI1i.li11IIlIli_2
        implements ll11Ilii1i.ilI1I1I1lI.iI1I1ilI1i.IIllIIIllI_2
{
      public final TableDiscernActivity activity;



    public LoadLocalFileCoroutine(
            TableDiscernActivity tableDiscernActivity,
            IIil111llI_2<? super LoadLocalFileCoroutine> completion)
    {
        super(2, (IIil111llI_2) completion);

        this.activity = tableDiscernActivity;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        l1lIillll1.iI1I1ilI1i.I11IIIIIIl.l1lIillll1.IliIiii1ll_2.ilIlii1Ill(result);
        lIliii1iii.lli1ll1iI1.lIliii1iii.IIIiliIIIi.I1iIi11l1i.illlII1l1l(this.activity.getContext(), "文件加载失败");
        TableDiscernActivity.accessPresenter(this.activity).stop();
        this.activity.finish();
        return IIIiliIIIi_2.iI1I1ilI1i;
    }

    @Override
    public final IIil111llI_2<IIIiliIIIi_2> create(Object o, IIil111llI_2<?> completion)
    {
        return (IIil111llI_2<IIIiliIIIi_2>) (IIil111llI_2) new LoadLocalFileCoroutine(activity,
                (IIil111llI_2) completion);
    }

    @Override
    public Object invoke(Object o, Object o1)
    {
        return ((LoadLocalFileCoroutine) create(o, (IIil111llI_2) o1)).invokeSuspend(IIIiliIIIi_2.iI1I1ilI1i);
    }
}
