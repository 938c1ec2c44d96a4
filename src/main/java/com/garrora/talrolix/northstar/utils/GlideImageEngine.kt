package com.garrora.talrolix.northstar.utils

import com.zhihu.matisse.engine.ImageEngine

/**
 * The album's image loader. The picker that stands in for Matisse draws no thumbnails of its own,
 * so there is nothing for it to load.
 */
class GlideImageEngine : ImageEngine
