package com.example.library_29_1_2_6_8;

public final class R {
    public static final class color {
        public static final int ejfont_black=0x7f07003c;
        public static final int ejfont_orange=0x7f07003d;
        public static final int ejfont_white=0x7f07003e;
        public static final int ejfontgrey_black=0x7f07003f;
        public static final int ejother=0x7f070040;
        public static final int ejtransparent_background=0x7f070041;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f08004b;
        public static final int activity_vertical_margin=0x7f08004c;
    }
    public static final class drawable {
        public static final int ejblues_btn_style=0x7f0200ab;
        public static final int ejdialog=0x7f0200ac;
        public static final int ejeditlogin=0x7f0200ad;
        public static final int ejfloat_bg=0x7f0200ae;
        public static final int ejgraynessrect_gray=0x7f0200af;
        public static final int ejgreenrect_codegray=0x7f0200b0;
        public static final int ejgreenrect_gray=0x7f0200b1;
        public static final int ejloginb=0x7f0200b2;
        public static final int ejorange_btn_style=0x7f0200b3;
        public static final int ejorangerect_gray=0x7f0200b4;
        public static final int ejrecharge_result_style=0x7f0200b5;
        public static final int ejwhite_bg_buttom_more_count=0x7f0200b6;
        public static final int ejyx_alipay=0x7f0200b7;
        public static final int ejyx_back=0x7f0200b8;
        public static final int ejyx_checkbox=0x7f0200b9;
        public static final int ejyx_close=0x7f0200ba;
        public static final int ejyx_credit=0x7f0200bb;
        public static final int ejyx_deposit=0x7f0200bc;
        public static final int ejyx_float_logo=0x7f02006a;
        public static final int ejyx_floatleft=0x7f0200be;
        public static final int ejyx_floatleftr=0x7f0200bf;
        public static final int ejyx_floatlogo=0x7f0200c0;
        public static final int ejyx_floatright=0x7f0200c1;
        public static final int ejyx_floatrightr=0x7f0200c2;
        public static final int ejyx_fudian=0x7f0200c3;
        public static final int ejyx_kefur=0x7f0200c4;
        public static final int ejyx_kefut=0x7f0200c5;
        public static final int ejyx_libaor=0x7f0200c6;
        public static final int ejyx_libaot=0x7f0200c7;
        public static final int ejyx_login_up=0x7f0200c8;
        public static final int ejyx_loginimg=0x7f0200c9;
        public static final int ejyx_logintip=0x7f0200ca;
        public static final int ejyx_ptb=0x7f0200cb;
        public static final int ejyx_pya=0x7f0200cc;
        public static final int ejyx_pyb=0x7f0200cd;
        public static final int ejyx_tuijian=0x7f0200ce;
        public static final int ejyx_user=0x7f0200cf;
        public static final int ejyx_wechat=0x7f0200d0;
        public static final int ic_launcher=0x7f0200f3;
    }
    public static final class id {
        public static final int TextView=0x7f0900e3;
        public static final int btptb=0x7f0900f0;
        public static final int button_cancel=0x7f0900ef;
        public static final int button_updata=0x7f090100;
        public static final int cardgrid=0x7f0900df;
        /** 取消
         */
        public static final int dialog_cancel=0x7f0900d6;
        /** 退出
         */
        public static final int dialog_exit=0x7f0900d5;
        /** 悬浮
         */
        public static final int float_view=0x7f0900cf;
        public static final int float_view_icon_imageView=0x7f090114;
        public static final int iphoneback=0x7f090101;
        public static final int ivclose=0x7f090102;
        public static final int linear=0x7f0900d4;
        public static final int linearl=0x7f0900e2;
        public static final int ll_menu=0x7f09001a;
        public static final int login_text=0x7f090112;
        public static final int next_button_updata=0x7f0900ff;
        public static final int payamount=0x7f0900ca;
        public static final int payimage=0x7f0900d2;
        public static final int payli=0x7f0900d1;
        public static final int payname=0x7f0900d3;
        public static final int pop=0x7f09013a;
        public static final int poplist=0x7f0900f9;
        public static final int result=0x7f0900fa;
        public static final int result_updata=0x7f0900fe;
        public static final int resultbutton=0x7f0900fb;
        /** 返回按钮
         */
        public static final int web_backbtn=0x7f0900fc;
        public static final int webview=0x7f0900fd;
        public static final int rewardgrid=0x7f0900dd;
        public static final int syactivity=0x7f0900de;
        public static final int syflatpaymoney=0x7f0900d9;
        public static final int syetsum=0x7f0900da;
        public static final int tvptamount=0x7f0900dc;
        public static final int user_icon=0x7f0900db;
        public static final int sy_edit_user=0x7f0900e5;
        public static final int sy_edit_pwd=0x7f0900e8;
        public static final int sy_forgetpassword=0x7f0900e9;
        public static final int sy_login=0x7f0900ea;
        public static final int sy_phonerregister=0x7f0900eb;
        public static final int sy_userregister=0x7f0900ec;
        public static final int sycontent=0x7f0900ed;
        public static final int sy_backiv=0x7f0900d7;
        public static final int usernametv=0x7f0900d8;
        public static final int sy_userlist=0x7f0900e6;
        public static final int tv_account=0x7f09001c;
        public static final int tv_fudian=0x7f0900ce;
        public static final int tv_kefu=0x7f0900cb;
        public static final int tv_libao=0x7f0900cc;
        public static final int tv_tuijian=0x7f0900cd;
        public static final int tviphone=0x7f0900e1;
        public static final int tvqq=0x7f0900e0;
        public static final int sy_edit_rgpwd=0x7f090105;
        public static final int sy_editrg_user=0x7f090104;
        public static final int sy_edit_code=0x7f0900f4;
        /** 电话号码
         */
        public static final int sy_edit_phone=0x7f0900f3;
        public static final int sy_ivback=0x7f0900f2;
        public static final int sy_phoneregister=0x7f0900f7;
        public static final int sy_phonemsg=0x7f0900f8;
        public static final int sy_btcode=0x7f0900f5;
        public static final int sy_phonetv=0x7f090109;
        public static final int sy_usermsg=0x7f090108;
        public static final int sy_userregiseter_bt=0x7f090107;
        public static final int termsofservice=0x7f0900f6;
        public static final int tvamount=0x7f0900f1;
        public static final int user_pwd=0x7f0900e7;
        public static final int userr_icon=0x7f090103;
        public static final int userr_pwd=0x7f090106;
    }
    public static final class layout {
        public static final int ej_amountitem=0x7f040020;
        public static final int ej_float_view=0x7f040022;
        /** 详细支付项
         */
        public static final int ej_payitem=0x7f040023;
        public static final int ejexitdialog=0x7f040038;
        public static final int ejflatpay=0x7f040039;
        public static final int ejflatpay_portrait=0x7f04003a;
        public static final int ejitemcountlist=0x7f04003b;
        public static final int ejlogin_main=0x7f04003c;
        public static final int ejloginbase=0x7f04003d;
        public static final int ejlogindialog=0x7f04003e;
        public static final int ejpay=0x7f04003f;
        public static final int ejpay_portrait=0x7f040040;
        public static final int ejphoneregister=0x7f040041;
        public static final int ejpopwindow=0x7f040042;
        public static final int ejrecharge_result=0x7f040043;
        public static final int ejrechargewebview=0x7f040044;
        public static final int ejupdatedialog=0x7f040045;
        public static final int ejuserinfo=0x7f040046;
        public static final int ejuserregiseter=0x7f040047;
    }
    public static final class string {
        public static final int action_settings=0x7f0b000b;
        public static final int hello_world=0x7f0b000a;
        public static final int register=0x7f0b0038;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0016;
		public static final int ejyx_Transparent = 0x7f0c000d;
		public static final int ejyx_MyDialog = 0x7f0c000e;
		public static final int ejyx_popwindow_anim_style= 0x7f0c000f;
		
        public static final int CustomDialog=0x7f0c0010;
        /**Application theme.
         */
        public static final int AppTheme=0x7f0c0017;
    }
}
