package com.norlarix.minigrowth.tab

import com.norlarix.base.BaseFragment

/**
 * The main screen's tab at index 1, which its bottom menu never selects: a page with no content.
 */
class MimeFragment : BaseFragment()
