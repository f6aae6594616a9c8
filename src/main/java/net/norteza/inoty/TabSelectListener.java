/*
 * Forwards a tab selection to the service's pager, moving the pager to the same position.
 */
package net.norteza.inoty;

import iandroid.widget.OnTabSelectListener;

class TabSelectListener implements OnTabSelectListener
{
    final StatusBarService service;
    
    TabSelectListener(StatusBarService service)
    {
        this.service = service;
    }
    
    @Override
    public void onTabSelected(int position)
    {
        service.pager.setCurrentItem(position, false);
    }
}
