package app.discern.callback;

import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.IIil111llI.IIIiliIIIi_2;
import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.IIil111llI.ll11Ilii1i_2;
import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.lIliii1iii_2;

public class SingleResultCallback implements lIliii1iii_2
{
    public final JsonFieldParser callback;

    public SingleResultCallback(JsonFieldParser callback)
    {
        this.callback = callback;
    }

    @Override
    public void lIliii1iii(Object result)
    {
        IIIiliIIIi_2 obj = (ll11Ilii1i_2) result;

        String text = obj.iI1I1ilI1i_4;
        callback.onText(text);
    }

    @Override
    public void iI1I1ilI1i(lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.I1i1I1I1I1.iI1I1ilI1i exception)
    {
        callback.onText(exception.getMessage());
    }

}
