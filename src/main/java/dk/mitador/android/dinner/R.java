package dk.mitador.android.dinner;

public final class R {
    public static final class anim {
        public static final int drop_down_animation=0x7f040000;
        public static final int fade_in_animation=0x7f040001;
        public static final int fade_out_animation=0x7f040002;
        public static final int scale_in_animation=0x7f040003;
    }
    public static final class array {
        public static final int recipe_list_titles=0x7f070000;
        public static final int recipe_search_hints=0x7f070001;
    }
    public static final class attr {
        public static final int imageSizeType=0x7f010000;
    }
    public static final class color {
        public static final int alpha_black=0x7f050001;
        public static final int black=0x7f050002;
        public static final int tab_text=0x7f050003;
        public static final int translucent_black=0x7f050000;
    }
    public static final class drawable {
        public static final int about_icon=0x7f020000;
        public static final int about_icon_selected=0x7f020001;
        public static final int about_icon_selector=0x7f020002;
        public static final int add_favorite=0x7f020003;
        public static final int add_favorite_pressed=0x7f020004;
        public static final int blue_button=0x7f020005;
        public static final int blue_button_pressed=0x7f020006;
        public static final int blue_button_selector=0x7f020007;
        public static final int category_button_selector=0x7f020008;
        public static final int close=0x7f020009;
        public static final int detskaldubruge_bar=0x7f02000a;
        public static final int empty_group_bar=0x7f02000b;
        public static final int facebook_icon=0x7f02000c;
        public static final int favorite_selector=0x7f02000d;
        public static final int favorites_icon=0x7f02000e;
        public static final int favorites_icon_selected=0x7f02000f;
        public static final int favorites_icon_selector=0x7f020010;
        public static final int fdb=0x7f020011;
        public static final int fdb_logo=0x7f020012;
        public static final int grey_button=0x7f020013;
        public static final int grey_button_pressed=0x7f020014;
        public static final int grey_button_selector=0x7f020015;
        public static final int guests=0x7f020016;
        public static final int healthy=0x7f020017;
        public static final int ic_menu_allfriends=0x7f020018;
        public static final int ic_menu_close_clear_cancel=0x7f020019;
        public static final int ic_menu_delete=0x7f02001a;
        public static final int ic_menu_edit=0x7f02001b;
        public static final int ic_menu_refresh=0x7f02001c;
        public static final int ic_menu_send=0x7f02001d;
        public static final int ic_menu_start_conversation=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int image_bg=0x7f020020;
        public static final int ingredients_icon=0x7f020021;
        public static final int ingredients_icon_selected=0x7f020022;
        public static final int ingredients_icon_selector=0x7f020023;
        public static final int irma=0x7f020024;
        public static final int kvickly=0x7f020025;
        public static final int landbrug_fodevarer=0x7f020026;
        public static final int list_selected_bg=0x7f020027;
        public static final int madellerhvad=0x7f020028;
        public static final int navbar_bg=0x7f020029;
        public static final int no_favorites=0x7f02002a;
        public static final int no_results=0x7f02002b;
        public static final int nopic_grid=0x7f02002c;
        public static final int nopic_large=0x7f02002d;
        public static final int nopic_recipe=0x7f02002e;
        public static final int number_dot=0x7f02002f;
        public static final int okologisk_landsforening=0x7f020030;
        public static final int opskrifter_bar=0x7f020031;
        public static final int opus=0x7f020032;
        public static final int person=0x7f020033;
        public static final int quick=0x7f020034;
        public static final int recipe_label_bg=0x7f020035;
        public static final int recipes_icon=0x7f020036;
        public static final int recipes_icon_selected=0x7f020037;
        public static final int recipes_icon_selector=0x7f020038;
        public static final int remove_favorite=0x7f020039;
        public static final int remove_favorite_pressed=0x7f02003a;
        public static final int roundcorners_grid=0x7f02003b;
        public static final int roundcorners_recipedetail_patch=0x7f02003c;
        public static final int roundcorners_table=0x7f02003d;
        public static final int sadangroup_bar=0x7f02003e;
        public static final int saeson=0x7f02003f;
        public static final int samvirke=0x7f020040;
        public static final int search_bg=0x7f020041;
        public static final int selected_button_overlay=0x7f020042;
        public static final int superbrugsen=0x7f020043;
        public static final int tabbar_bg=0x7f020044;
        public static final int tabbar_bg_selected=0x7f020045;
        public static final int tabbar_bg_selector=0x7f020046;
        public static final int tid=0x7f020047;
        public static final int togangeomugen=0x7f020048;
        public static final int vegetarforeningen=0x7f020049;
        public static final int viskalspise_logo=0x7f02004a;
        public static final int voresmaddk=0x7f02004b;
        public static final int wood_bg=0x7f02004c;
    }
    public static final class id {
        public static final int Faster=0x7f0a0036;
        public static final int Hurtigt=0x7f0a0034;
        public static final int ListOfShit=0x7f0a0017;
        public static final int Steps_Image=0x7f0a002c;
        public static final int Sundt=0x7f0a0032;
        public static final int TableLayout01=0x7f0a000c;
        public static final int TableRow01=0x7f0a000d;
        public static final int TextView01=0x7f0a000e;
        public static final int TextView02=0x7f0a000f;
        public static final int TimeToCookFood=0x7f0a0028;
        public static final int additionalInfo=0x7f0a0027;
        public static final int author_logo=0x7f0a0025;
        public static final int bottomImage=0x7f0a0016;
        public static final int bottom_image=0x7f0a002e;
        public static final int cancel_edit=0x7f0a004d;
        public static final int conta_step=0x7f0a003e;
        public static final int conta_step2=0x7f0a003f;
        public static final int description=0x7f0a0026;
        public static final int done_edit=0x7f0a004c;
        public static final int favoriteButton=0x7f0a002f;
        public static final int gallery=0x7f0a001d;
        public static final int guests=0x7f0a001c;
        public static final int healthy=0x7f0a001a;
        public static final int icon=0x7f0a0040;
        public static final int icon_overlay=0x7f0a0046;
        public static final int image=0x7f0a0005;
        public static final int imageIngridients=0x7f0a002a;
        public static final int imagePlaceHolder=0x7f0a0011;
        public static final int imageView1=0x7f0a0024;
        public static final int imageView2=0x7f0a0033;
        public static final int imageView3=0x7f0a0031;
        public static final int imageView4=0x7f0a0037;
        public static final int imageView5=0x7f0a0035;
        public static final int imageView6=0x7f0a0038;
        public static final int image_border=0x7f0a0013;
        public static final int image_frame=0x7f0a0004;
        public static final int image_overlay=0x7f0a0020;
        public static final int ingredientDetailsLayout=0x7f0a0007;
        public static final int ingridient=0x7f0a0043;
        public static final int ingridientHeaderView=0x7f0a0010;
        public static final int ingridientTitle=0x7f0a0014;
        public static final int ingridientdescription=0x7f0a0015;
        public static final int ingridientigImage=0x7f0a0012;
        public static final int loadTextView=0x7f0a000b;
        public static final int navBarTitle=0x7f0a0008;
        public static final int navbar=0x7f0a0030;
        public static final int number=0x7f0a003b;
        public static final int numberOfPersons=0x7f0a0029;
        public static final int personsImage=0x7f0a0023;
        public static final int progress_bar=0x7f0a000a;
        public static final int quick=0x7f0a001b;
        public static final int recipe_image=0x7f0a001f;
        public static final int recipe_label=0x7f0a0006;
        public static final int redDot=0x7f0a003a;
        public static final int refresh=0x7f0a0047;
        public static final int relative_detailed_view=0x7f0a001e;
        public static final int relative_detailed_view_placeholder=0x7f0a0009;
        public static final int relative_header_view=0x7f0a0019;
        public static final int relative_step_too_cook=0x7f0a0039;
        public static final int relative_step_too_cook_layout=0x7f0a003d;
        public static final int root=0x7f0a0018;
        public static final int search_text=0x7f0a0003;
        public static final int send_email=0x7f0a0049;
        public static final int send_sms=0x7f0a0048;
        public static final int share_facebook=0x7f0a004a;
        public static final int start_edit=0x7f0a004b;
        public static final int stepToCookWrapper=0x7f0a002d;
        public static final int step_to_cook=0x7f0a003c;
        public static final int subrecipeRow=0x7f0a0041;
        public static final int subrecipeWrapper=0x7f0a002b;
        public static final int subrecipetitleRow=0x7f0a0044;
        public static final int title=0x7f0a0022;
        public static final int titleRow=0x7f0a0045;
        public static final int topRelativeContainer=0x7f0a0021;
        public static final int unitRow=0x7f0a0042;
        public static final int unit_icon=0x7f0a0001;
        public static final int unit_list=0x7f0a0000;
        public static final int unit_list_label=0x7f0a0002;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int favorite_list_item=0x7f030001;
        public static final int favorites=0x7f030002;
        public static final int gallery_page=0x7f030003;
        public static final int ingredient_detail=0x7f030004;
        public static final int ingredients=0x7f030005;
        public static final int ingridients_cell=0x7f030006;
        public static final int ingridients_details_header_view=0x7f030007;
        public static final int list_main=0x7f030008;
        public static final int main=0x7f030009;
        public static final int recipe_browser=0x7f03000a;
        public static final int recipe_detail=0x7f03000b;
        public static final int recipe_details_placeholder=0x7f03000c;
        public static final int recipe_list_activity=0x7f03000d;
        public static final int recipes=0x7f03000e;
        public static final int step_to_cook=0x7f03000f;
        public static final int step_to_cook_layout=0x7f030010;
        public static final int tab_indicator=0x7f030011;
        public static final int table_row=0x7f030012;
        public static final int table_row_sigle=0x7f030013;
        public static final int unit_list=0x7f030014;
    }
    public static final class menu {
        public static final int options_menu=0x7f090000;
    }
    public static final class string {
        public static final int about_dinner=0x7f060005;
        public static final int about_text=0x7f060012;
        public static final int added_to_favorites=0x7f060014;
        public static final int app_name=0x7f060000;
        public static final int become_a_member=0x7f060010;
        public static final int error_init=0x7f060015;
        public static final int facebook=0x7f060006;
        public static final int facebook_error=0x7f06000d;
        public static final int facebook_success=0x7f06000c;
        public static final int fakta=0x7f06000a;
        public static final int favorites=0x7f060003;
        public static final int ingredients=0x7f060002;
        public static final int irma=0x7f060009;
        public static final int kvickly=0x7f060007;
        public static final int more=0x7f060004;
        public static final int read_samvirke=0x7f06000f;
        public static final int receive_newsletter=0x7f06000b;
        public static final int recipes=0x7f060001;
        public static final int removed_from_favorites=0x7f060013;
        public static final int see_more_recipes=0x7f06000e;
        public static final int super_brugsen=0x7f060008;
        public static final int we_love_food=0x7f060011;
    }
    public static final class style {
        public static final int about_text_body=0x7f080005;
        public static final int about_text_heading=0x7f080004;
        public static final int blue_button=0x7f080002;
        public static final int button=0x7f080001;
        public static final int grey_button=0x7f080003;
        public static final int navbar=0x7f080000;
        public static final int search_text=0x7f080006;
        public static final int unit_list=0x7f080007;
    }
    public static final class styleable {
        /** Attributes that can be used with a ImageSize. */
        public static final int[] ImageSize = {
            0x7f010000
        };
        /** Offset of the imageSizeType attribute's value in the {@link #ImageSize} array. */
        public static final int ImageSize_imageSizeType = 0;
    };
}
