package app.discern.callback;

import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.IIil111llI.IliIiii1ll_2;
import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.IIil111llI.Ili11ilIi1_2;
import lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.lIliii1iii_2;

public class ListResultCallback implements lIliii1iii_2
{
    public final JsonFieldParser callback;

    public ListResultCallback(JsonFieldParser callback)
    {
        this.callback = callback;
    }

    @Override
    public void lIliii1iii(Object result)
    {
        IliIiii1ll_2 obj = (IliIiii1ll_2) result;
        String text = obj.iI1I1ilI1i_4;

        StringBuilder sb = new StringBuilder();
        for (Ili11ilIi1_2 item : obj.lIliii1iii)
        {
            String itemText = item.iI1I1ilI1i;
            sb.append(itemText);
            sb.append("\n");
        }
        callback.onText(text);
    }

    @Override
    public void iI1I1ilI1i(lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.I1i1I1I1I1.iI1I1ilI1i exception)
    {
        callback.onText(exception.getMessage());
    }

}
