package com.example.dell.zfsc.DeleItem;

import com.example.dell.zfsc.Activity.MyCollectionActivity;

/** Same screen as MyCollectionActivity; kept only as the type MineRadioAdapter names. */
public class CollectionActvity extends MyCollectionActivity {
}
