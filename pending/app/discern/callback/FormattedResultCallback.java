package app.discern.callback;

import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.IIil111llI.I1i1I1I1I1_2;
import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.lIliii1iii_2;

public class FormattedResultCallback implements lIliii1iii_2
{
    public final JsonFieldParser callback;

    public FormattedResultCallback(JsonFieldParser callback)
    {
        this.callback = callback;
    }

    @Override
    public void lIliii1iii(Object result)
    {
        I1i1I1I1I1_2 obj = (I1i1I1I1I1_2) result;
        String format = "";
        String text = String.format(format,
                obj.lIliii1iii, obj.IIil111llI.name(), obj.I1i1I1I1I1);
        callback.onText(text);
    }

    @Override
    public void iI1I1ilI1i(lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.I1i1I1I1I1.iI1I1ilI1i exception)
    {
        callback.onText(exception.getMessage());
    }

}
